/*
 * List adapter for comment rows showing an avatar, sender name, time, certification badge and
 * content text. The content may be prefixed with a clickable receiver name built by buildUserSpan,
 * and the content TextView uses LinkMovementMethod so that span reacts to taps. Tapping the sender
 * area opens that sender's profile through CommentProfileClickListener, while the receiver span is
 * handled by CommentUserSpan. The comment list reference is stored as given and shared with the
 * caller.
 */
package com.evsaza.bestface.community.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.order.StyledClickableSpan;
import com.evsaza.bestface.view.emoji.EmojiTextView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<CircleComment> comments;
	/**
	 * This field is package-private so the click listener and span classes can launch activities
	 * from it.
	 */
	Context context;

	public CommentAdapter(Context context, List<CircleComment> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size() > 0 ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return comments.size() > 0 ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment_list, parent, false);
			viewHolder.avatar = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.img_profile);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.text_comment_name);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.text_comment_time);
			viewHolder.content = (EmojiTextView) convertView
					.findViewById(R.id.text_comment_content);
			// Without this, the receiver span is drawn but its onClick never fires.
			viewHolder.content.setMovementMethod(LinkMovementMethod
					.getInstance());

			viewHolder.communityInfo = convertView
					.findViewById(R.id.layout_community_info);
			viewHolder.divider = convertView
					.findViewById(R.id.view_comment_item_divider);

			// LinkMovementMethod makes the text view focusable; turning focus off again keeps the
			// view from taking focus away from the list row.
			viewHolder.content.setFocusable(false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			// 当为第一个时，横线隐藏
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			// 否则显示横线
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		CircleComment circleComment = (CircleComment) getItem(position);
		viewHolder.avatar
				.setDefaultDrawableRes(R.drawable.default_profile);
		viewHolder.avatar.setImageUrl(ServerConfig
				.toResourceUrl(circleComment.getSenderHeadImg()));
		viewHolder.name.setText(circleComment.getSenderName());
		CharSequence charSequence = "";
		// With a receiver, the text is the receiver name, then ": ", then the content. For
		// example, receiver name X and content "hi" give "X: hi", with only X coloured and
		// clickable. Without a receiver, the text is just the content.
		if (!TextUtils.isEmpty(circleComment.getReceiverName())) {

			// 如果有回复人名字
			charSequence = TextUtils.concat(charSequence, "");
			charSequence = TextUtils
					.concat(charSequence, buildUserSpan(
							circleComment.getReceiverName(),
							circleComment.getReceiverId()));
			charSequence = TextUtils.concat(charSequence, ": ");
		}
		// 评论内容
		charSequence = TextUtils
				.concat(charSequence, circleComment.getContent());
		viewHolder.content.setText(charSequence);
		viewHolder.time.setText(circleComment.getCachedTime());
		viewHolder.communityInfo.setOnClickListener(new CommentProfileClickListener(this, circleComment));
		// The badge is looked up on each bind instead of being held in the view holder. INVISIBLE,
		// not GONE, keeps its space on uncertified rows.
		convertView.findViewById(R.id.img_real).setVisibility(
				circleComment.isCertified() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * Wraps the whole name in one clickable span that also carries the community option text
	 * colour. Clicking it resolves the user id in CommentUserSpan.
	 */
	private SpannableString buildUserSpan(String userName, long userId) {
		SpannableString spannableString = new SpannableString(userName);
		StyledClickableSpan clickableSpan = new CommentUserSpan(this, userId);
		clickableSpan.addStyle(new ForegroundColorSpan(context.getResources()
				.getColor(R.color.unit_text_community_option)));
		spannableString.setSpan(clickableSpan, 0, spannableString.length(), 0);
		return spannableString;
	}

	private static class ViewHolder {
		LPNetworkRoundedImageView avatar;
		TextView name;
		TextView time;
		EmojiTextView content;
		View communityInfo;
		View divider;
	}

}
