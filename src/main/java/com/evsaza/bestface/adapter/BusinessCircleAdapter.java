/*
 * Renders one list row per circle message, keeping looked-up child views in a tag-held holder so
 * recycled rows only rebind data. Each row shows an avatar and a name, then a deletion hint, a
 * praise icon or comment text, a formatted time, and an image or text preview chosen by content
 * type. An avatar whose sender id is nonzero gets an AvatarClickHandler, which reads the
 * package-private context field.
 */
package com.evsaza.bestface.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.push.model.BusinessCircleMessage;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.date.DateFormatter;

import java.util.List;

public class BusinessCircleAdapter extends BaseAdapter{
	
	/**
	 * Package-private so that AvatarClickHandler can launch the profile screen with it.
	 */
	Context context;
	private List<BusinessCircleMessage> messages;
	
	/**
	 * Swaps the backing list without notifying, so the list redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setMessages(List<BusinessCircleMessage> messages) {
		this.messages = messages;
	}
	
	public BusinessCircleAdapter(Context context,List<BusinessCircleMessage> messages) {
		this.context = context;
		this.messages = messages;
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MessageViewHolder messageViewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).
					inflate(R.layout.item_business_circle_message, parent, false);
			messageViewHolder = new MessageViewHolder();
			messageViewHolder.avatarImage = (LPNetworkRoundedImageView) convertView.findViewById(R.id.imgProfile);
			messageViewHolder.nameText = (TextView) convertView.findViewById(R.id.textName);
			messageViewHolder.praiseIcon = (ImageView) convertView.findViewById(R.id.imgPraise);
			messageViewHolder.commentText = (TextView) convertView.findViewById(R.id.textComment);
			messageViewHolder.timeText = (TextView) convertView.findViewById(R.id.textTime);
			messageViewHolder.contentImage = (LPNetworkImageView) convertView.findViewById(R.id.imgContent);
			messageViewHolder.contentText = (TextView) convertView.findViewById(R.id.msgContent);
			messageViewHolder.deleteHintText = (TextView) convertView.findViewById(R.id.text_delete_comment_hint);
			messageViewHolder.commentLayout = convertView.findViewById(R.id.commentAndPraiseLayout);
			convertView.setTag(messageViewHolder);
		}else {
			messageViewHolder = (MessageViewHolder) convertView.getTag();
		}
		
		BusinessCircleMessage message = messages.get(position);
		
		messageViewHolder.avatarImage.setDefaultDrawableRes(R.drawable.default_profile);
		messageViewHolder.avatarImage.setImageUrl(message.getHeadImgUrl());
		//设置发送人名字
		String senderName = message.getSenderName();
		messageViewHolder.nameText.setText(senderName);
		// State 1 replaces the whole comment and praise area with the deletion hint.
		if(message.getCommentState() == 1){
			messageViewHolder.deleteHintText.setVisibility(View.VISIBLE);
			messageViewHolder.commentLayout.setVisibility(View.GONE);
		}else {
			messageViewHolder.deleteHintText.setVisibility(View.GONE);
			messageViewHolder.commentLayout.setVisibility(View.VISIBLE);
			
			// Type 7 is shown as a praise icon with no text, and every other type shows comment
			// text.
			if(message.getType() == 7){
				messageViewHolder.praiseIcon.setVisibility(View.VISIBLE);
				messageViewHolder.commentText.setVisibility(View.GONE);
			}else {
				messageViewHolder.praiseIcon.setVisibility(View.GONE);
				messageViewHolder.commentText.setVisibility(View.VISIBLE);
				// Cleared first because the appends below would otherwise add to text left over
				// from a recycled row.
				messageViewHolder.commentText.setText("");
				String receiveName = message.getReceiveName();
				// A non-empty receiver name puts the reply marker, that name and a full-width
				// colon before the comment, while a null or empty name adds nothing.
				if(!TextUtils.isEmpty(receiveName)){
					messageViewHolder.commentText.append("回复 " + receiveName + "："); 
				}
				messageViewHolder.commentText.append(message.getCommentContent());
			}
		}
		//设置时间
		messageViewHolder.timeText.setText(DateFormatter.format(context, message.getCreateTime(), true));
		//设置内容
		switch (message.getContentType()) {
		// Types 1, 2 and 5 show the image when its URL is non-empty, and otherwise show the short
		// text content.
		case 1:
		case 2:
		case 5:
			String imgUrl = message.getImageMsgUrl();
			if(TextUtils.isEmpty(imgUrl)){
				// INVISIBLE rather than GONE keeps the space of the preview slot, so the row keeps
				// the same layout whichever view is shown.
				messageViewHolder.contentImage.setVisibility(View.INVISIBLE);
				messageViewHolder.contentText.setVisibility(View.VISIBLE);
				messageViewHolder.contentText.setText(message.getSimpleCircleMsgContent());
				
			}else {
				messageViewHolder.contentText.setVisibility(View.INVISIBLE);
				messageViewHolder.contentImage.setVisibility(View.VISIBLE);
				messageViewHolder.contentImage.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
				messageViewHolder.contentImage.setImageUrl(imgUrl);
			}
			break;

		// Type 4 shows the same drawable every time, set as the image default, and an empty URL is
		// passed instead of a message image.
		case 4:
			messageViewHolder.contentText.setVisibility(View.INVISIBLE);
			messageViewHolder.contentImage.setVisibility(View.VISIBLE);
			messageViewHolder.contentImage.setDefaultDrawableRes(R.drawable.community_hongbao);
			messageViewHolder.contentImage.setImageUrl("");
			break;
		// Any other content type shows a fixed notice text in place of a preview.
		default:
			messageViewHolder.contentText.setVisibility(View.VISIBLE);
			messageViewHolder.contentImage.setVisibility(View.INVISIBLE);
			messageViewHolder.contentText.setText("暂不支持的动态类型，赶紧更新刷脸吧");
			break;
		}
		
		// A sender id of 0 leaves the avatar disabled, so a listener left from an earlier bind of
		// the recycled row does not fire.
		if(message.getSenderUserId() != 0){
			messageViewHolder.avatarImage.setEnabled(true);
			messageViewHolder.avatarImage.setOnClickListener(new AvatarClickHandler(this, message));
		}else {
			messageViewHolder.avatarImage.setEnabled(false);
		}
		
		return convertView;
	}
	
	private static class MessageViewHolder {
		LPNetworkRoundedImageView avatarImage;
		TextView nameText;
		ImageView praiseIcon;
		TextView commentText;
		TextView timeText;
		LPNetworkImageView contentImage;
		TextView contentText;
		TextView deleteHintText;
		View commentLayout;
	}
	
}
