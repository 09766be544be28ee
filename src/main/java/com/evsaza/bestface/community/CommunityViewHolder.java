/*
 * Binds one community feed entry, a CircleFeed, to a list row and routes taps on the row to feed
 * actions. initViews must run first: it binds the shared views, wires click listeners and inflates
 * the ViewStub once with the layout for the holder's view type, so each holder serves a single
 * type. bindData then fills the shared header and footer, stores the feed as a tag under
 * R.id.list_position on each clickable view, and calls the per-type bind method. onClick reads
 * that tag back and hands likes, comments, deletes and envelope opens to the abstract methods
 * subclasses implement.
 */
package com.evsaza.bestface.community;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.ShowLocationMsgActivity;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.community.adapter.NineImageAdapter;
import com.evsaza.bestface.community.video.VideoViewHolderDelegate;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.video.VideoPlayerController;
import com.evsaza.bestface.model.CircleComment;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.StyledClickableSpan;
import com.evsaza.bestface.support.recycler.BaseViewHolder;
import com.evsaza.bestface.view.EllipsizeMiddleView;
import com.evsaza.bestface.view.LocationMsgView;
import com.evsaza.bestface.view.NineImageLayout;
import com.evsaza.bestface.view.emoji.EmojiCatalog;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

import java.util.ArrayList;

public abstract class CommunityViewHolder extends BaseViewHolder<CircleFeed>
		implements View.OnClickListener {

	/**
	 * Display mode from the constructor. 1 hides the space view and makes the comment button call
	 * onComment; 3 hides the location and tag row and the comment button; other values keep the
	 * default behaviour.
	 */
	int mode;

	public CommunityViewHolder(View itemView, int mode) {
		super(itemView);
		this.mode = mode;
	}

	/**
	 * Must be called before initViews for view type 5, because that case hands the current imItem
	 * to the VideoViewHolderDelegate constructor; if it was never set, the delegate receives null.
	 */
	public void setImItem(VideoPlayerController imItem) {
		this.imItem = imItem;
	}

	@Override
	public void initViews(int viewType) {
		// Must come before any listener setup, since it fills the @Bind fields used below.
		ButterKnife.bind(this, itemView);

		mCommentLayout.setOnClickListener(this);
		mLikeLayout.setOnClickListener(this);
		mContentTextView.setOnClickListener(this);
		mContentTextView.setMaxLine(3);
		mContentTextView.setTextSize((int) getResources().getDimension(
				R.dimen.sp_750_30));
		mContentTextView.setSpaceMult(1.3f);
		mDeleteTimelineBtn.setOnClickListener(this);
		mSpaceView.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);

		// The stub is inflated only for types 1, 2, 4 and 5 and hidden for 0 and 99; any other
		// type leaves it as it is and sets none of the per-type fields. A stub can be inflated
		// only once, so the holder cannot later serve a different view type.
		ViewStub vs = (ViewStub) findViewById(R.id.vs_content_community_item);
		switch (viewType) {
		case 1:// 九图
			vs.setLayoutResource(R.layout.layout_image_columns);
			imageLayout = (NineImageLayout) vs.inflate().findViewById(
					R.id.images_item_community);
			imageLayout.setMinViewSize(getContext().getResources()
					.getDimensionPixelSize(R.dimen.dp_750_230));
			imageLayout.setMaxViewSize(getContext().getResources()
					.getDimensionPixelSize(R.dimen.dp_750_460));
			imageLayout.setImageSpace(getContext().getResources()
					.getDimensionPixelSize(R.dimen.dp_750_12));
			imageLayout.setOnImageClickListener(imageClickListener);
			break;
		case 0:// 纯文本
			vs.setVisibility(View.GONE);
			break;
		case 2:// 默认链接
			vs.setLayoutResource(R.layout.layout_link_community);
			View v = vs.inflate();
			linkTitleText = (TextView) v
					.findViewById(R.id.tv_title_link_item_community);
			linkThumbView = (LPNetworkImageView) v
					.findViewById(R.id.thumb_link_item_community);
			linkThumbView.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
			linkThumbView.setDontLoadSameUrl(true);
			linkInfoView = v.findViewById(R.id.view_link_info);
			linkInfoView.setOnClickListener(this);
			break;
		case 4:// 红包
			vs.setLayoutResource(R.layout.layout_hongbao_community);
			v = vs.inflate();
			hongbaoView = (LPNetworkImageView) v
					.findViewById(R.id.view_open_community_hongbao);
			hongbaoView.setOnClickListener(this);
			break;
		case 5:// 小视频
			vs.setLayoutResource(R.layout.layout_video_community);
			v = vs.inflate();
			videoDelegate = new VideoViewHolderDelegate(this, imItem);
			break;
		// Type 99 is an entry the app cannot show. Like and comment are disabled and greyed here
		// once, and bindData skips the like icon and colour for this type, so these settings are
		// not overwritten.
		case 99:// 不支持的类型
			vs.setVisibility(View.GONE);
			mLikeLayout.setEnabled(false);
			mLikeView.setEnabled(false);
			mLikeView.setTextColor(getResources().getColor(
					R.color.unit_color_btn_common));
			mLikeIcon.setImageResource(R.drawable.icon_no_like_disable);
			setCommentHidden(false);
			break;
		default:

			break;
		}
	}

	/**
	 * Going by the code, true hides the comment button entirely, while false keeps it visible but
	 * disabled, with grey text and the disabled icon. enableComment reverses the false case.
	 */
	public void setCommentHidden(boolean isOfficial) {
		if (isOfficial) {
			mCommentLayout.setVisibility(View.GONE);
		} else {
			mCommentLayout.setVisibility(View.VISIBLE);
			mCommentLayout.setEnabled(false);
			mCommentText
					.setTextColor(getResources().getColor(
							R.color.unit_color_btn_common));
			mCommentText.setEnabled(false);
			mCommentIcon.setImageResource(R.drawable.icon_comment_disable);
		}
	}

	public void enableComment() {
		mCommentLayout.setVisibility(View.VISIBLE);
		mCommentLayout.setEnabled(true);
		mCommentText.setTextColor(getResources().getColor(
				R.color.unit_text_tv_title_2));
		mCommentText.setEnabled(true);
		mCommentIcon.setImageResource(R.drawable.icon_comment);
	}

	public void hideLinkTag() {
		mLinkTagView.setVisibility(View.GONE);
	}

	/**
	 * Only views that received a feed tag in bindData act on a tap; an untagged view yields null
	 * and nothing happens. Feeds of type 99 are ignored too.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		CircleFeed feed = (CircleFeed) v.getTag(R.id.list_position);

		if (feed != null && feed.getViewType() != 99) {
			switch (id) {
			case R.id.layout_like_item_community_timeline:
				onLike(feed);
				break;
			case R.id.layout_comment_item_community_timeline:
				// In mode 1 the tap goes to the subclass with no parent comment; other modes open
				// the detail screen for the feed.
				if (mode == 1) {
					onComment(feed, null);
				}
				else {
					CommunityContentDetailActivity.startWithContent(getContext(), feed);
				}

				break;
			case R.id.tv_delete_timeline:
				deleteTimeline(feed.getId());
				break;
			case R.id.view_open_community_hongbao:
				onOpenHongbao(feed);
				break;

			case R.id.view_link_info:
				WebViewActivity.open(getContext(), null,
						ServerConfig.toWapUrl(feed.getUrl()), true);
				break;
			case R.id.tv_content_item_community_timeline:
				CommunityContentDetailActivity.startWithContent(getContext(), feed);
				break;
			case R.id.view_time_line_positon:// 地理位置
				// The feed's address becomes the place name and its location string the address,
				// and both are passed under the "location_msg" key to ShowLocationMsgActivity.
				Bundle data = new Bundle();
				LocationMsgView.LocationInfo geoData = new LocationMsgView.LocationInfo();
				geoData.name = feed.getAddress();
				geoData.address = feed.getLocation();
				geoData.lat = feed.getLatitude();
				geoData.lng = feed.getLongitude();
				data.putSerializable("location_msg", geoData);
				ActivityLauncher.start(getContext(),
						ShowLocationMsgActivity.class, data);
				break;
			}
		}
	}

	@Override
	public void bindData(int position, CircleFeed data, int viewType) {

		// 设置postTime
		mTimeText.setText(data.getRelativeTime());

		// Skipped for type 99 so the disabled look set in initViews stays.
		if (viewType != 99) {
			// 设置likeIcon
			mLikeIcon.setImageResource(data.isPraised() ? R.drawable.icon_like
					: R.drawable.icon_no_like);
		}

		// 设置likeCount
		int likeCount = data.getPraiseCount();
		// A count of zero shows a text label instead of a number; other counts go through
		// formatCount.
		if (likeCount == 0) {
			mLikeView.setText("赞");
		} else {
			mLikeView.setText(formatCount(likeCount));
		}

		// 设置commentCount
		int commentCount = data.getCommentCount();
		if (commentCount == 0) {
			mCommentText.setText("评论");
		} else {
			mCommentText.setText(formatCount(commentCount));
		}

		// 删除按钮
		mDeleteTimelineBtn.setVisibility(data.isOwnPost() ? View.VISIBLE
				: View.GONE);
		// These tags are what let onClick recover the feed later; a recycled row gets the new
		// feed's tag on every bind.
		mDeleteTimelineBtn.setTag(R.id.list_position, data);

		// like文字颜色
		if (viewType != 99) {
			mLikeView
					.setTextColor(data.isPraised() ? getResources().getColor(
							R.color.unit_color_main) : getResources().getColor(
							R.color.unit_text_tv_title_2));
		}
		mCommentLayout.setTag(R.id.list_position, data);
		mLikeLayout.setTag(R.id.list_position, data);

		mContentTextView.setTag(R.id.list_position, data);

		if (viewType == 99) {
			mContentTextView.setContentText("暂不支持的动态类型，赶紧更新示例App吧");
		} else {
			// 设置第三区域
			bindContent(data);
			// Official feeds and mode 3 hide both the location and tag row and the comment button.
			// Other feeds call enableComment, which undoes a hidden state left over from a
			// recycled row.
			if (data.isOfficial() || mode == 3) {
				mTimelinePostionAndTag.setVisibility(View.GONE);
				setCommentHidden(true);
			} else {
				enableComment();

				// The row shows if either the address or the user tag is present, and each half is
				// then shown or hidden on its own. Example: an empty address with user tag "x"
				// shows the row with only the tag part.
				if (TextUtils.isEmpty(data.getAddress())
						&& TextUtils.isEmpty(data.getUserTagValue())) {
					mTimelinePostionAndTag.setVisibility(View.GONE);
				} else {
					mTimelinePostionAndTag.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(data.getAddress())) {
						mTimelinePositionView.setVisibility(View.GONE);
					} else {
						mTimelinePositionView.setVisibility(View.VISIBLE);
						mTimelinePositionTv.setText(data.getAddress());
					}
					if (TextUtils.isEmpty(data.getUserTagValue())) {
						mTimelineTagView.setVisibility(View.GONE);
					} else {
						mTimelineTagView.setVisibility(View.VISIBLE);
						mTimeLineTag.setText(data.getUserTagValue());
					}
					// The location view gets its listener and feed tag only in this branch, so
					// onClick handles location taps only for feeds that reached it.
					mTimelinePositionView.setOnClickListener(this);
					mTimelinePositionView.setTag(R.id.list_position, data);

				}
			}
			String tagValue = data.getTagValue();
			// The tag label appears only for a non-empty tag value whose tags code is neither 0
			// nor 4.
			if (!TextUtils.isEmpty(tagValue)
					&& data.getTags() != 4
					&& data.getTags() != 0) {
				mLinkTagView.setText(tagValue);
				mLinkTagView.setVisibility(View.VISIBLE);
			} else {
				mLinkTagView.setVisibility(View.GONE);
			}

			// Each case relies on the view fields that initViews inflated for the same type.
			switch (viewType) {
			case 1:
				bindImages(data);
				break;
			case 2:
				bindLink(data);
				break;
			case 4:
				bindHongbao(data);
				break;
			case 5:
				bindVideo(position, data);
				break;
			default:

				break;
			}
		}

	}

	/**
	 * Empty content hides both the text and the spacer under it. Otherwise the whole text is made
	 * clickable in the title colour, emoji are applied at the view's text size, and an ellipsis
	 * suffix is set for text longer than the 3 lines set in initViews.
	 */
	public void bindContent(CircleFeed data) {

		String content = data.getContent();
		if (TextUtils.isEmpty(content)) {
			mContentTextView.setVisibility(View.GONE);
			mContentViewStubHeight.setVisibility(View.GONE);
		} else {
			mContentTextView.setVisibility(View.VISIBLE);
			SpannableString contentSpannable = new SpannableString(content);
			contentSpannable.setSpan(new ContentClickListener(this,
					getResources().getColor(R.color.unit_text_tv_title_1),
					data), 0, content.length(), 0);

			SpannableString moreSpannable = new SpannableString("...全文");
			StyledClickableSpan moreSpan = new MessageClickListener(this, data);
			moreSpan.addStyle(new ForegroundColorSpan(getResources().getColor(
					R.color.unit_text_community_option)));
			// The span starts at index 3, so the three dots stay plain and only the two characters
			// after them react to taps and take the option colour.
			moreSpannable.setSpan(moreSpan, 3, moreSpannable.length(), 0);
			mContentTextView.setEllipsizeText(moreSpannable);
			mContentTextView.setContentText(EmojiCatalog.applyEmojis(getContext(),
					contentSpannable, (int) mContentTextView.getTextSize()));

			// The spacer under the text is shown only for content types 1, 2, 4 and 5.
			if (data.getContentType() == 1
					|| data.getContentType() == 2
					|| data.getContentType() == 4
					|| data.getContentType() == 5) {
				mContentViewStubHeight.setVisibility(View.VISIBLE);
			}

		}

	}

	public void bindImages(CircleFeed data) {
		// A new adapter is built on every bind from the feed's image items.
		NineImageAdapter adapter = new NineImageAdapter(data.getImageItems());
		imageLayout.setNineViewAdapter(adapter);
	}

	public void bindLink(CircleFeed data) {

		linkTitleText.setText(data.getTitle());
		ArrayList<String> imageUrls = data.getImageUrls();
		// Only the first image URL is used as the thumbnail; a null or empty list passes an empty
		// path to ServerConfig.toResourceUrl.
		if (imageUrls != null && !imageUrls.isEmpty()) {
			String imageUrl = imageUrls.get(0);
			linkThumbView
					.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
			linkThumbView.setImageUrl(ServerConfig.toResourceUrl(imageUrl));
		} else {
			linkThumbView.setImageUrl(ServerConfig.toResourceUrl(""));
		}

		linkInfoView.setTag(R.id.list_position, data);

	}

	VideoPlayerController imItem;

	public void bindVideo(int position, CircleFeed data) {
		videoDelegate.bind(position, data.getVideoInfo());
	}

	/**
	 * Same first-image rule as bindLink; the tag lets onClick pass this feed to onOpenHongbao.
	 */
	public void bindHongbao(CircleFeed data) {
		ArrayList<String> images = data.getImageUrls();
		hongbaoView.setDefaultDrawableRes(R.color.unit_color_loadimv_main);
		String imageUrl = "";
		if (images != null && !images.isEmpty()) {
			imageUrl = images.get(0);
		}
		hongbaoView.setImageUrl(ServerConfig.toResourceUrl(imageUrl));
		hongbaoView.setTag(R.id.list_position, data);
	}

	/**
	 * Counts of 10000 and above are divided by 10000, passed to AppUtils.formatDecimal with 1 and
	 * given the 万 suffix; for example 12345 gives 1.2345 before formatting. Lower counts are shown
	 * as they are, so 9999 stays "9999".
	 */
	private String formatCount(int count) {
		return count >= 10000 ? AppUtils.formatDecimal(1, (float) count
				/ (float) 10000)
				+ "万" : String.valueOf(count);
	}

	@Bind(R.id.tv_delete_timeline)
	View mDeleteTimelineBtn;

	/**
	 * Built with this holder so taps on an image in the nine-image layout can be tied back to it.
	 */
	private NineImageLayout.OnImageClickListener imageClickListener = new NineImageClickListener(
			this);

	@Bind(R.id.tv_content_item_community_timeline)
	EllipsizeMiddleView mContentTextView;

	@Bind(R.id.tv_time_item_community_timeline)
	TextView mTimeText;

	@Bind(R.id.tv_comment_item_community_timeline)
	TextView mCommentText;

	@Bind(R.id.tv_like_item_community_timeline)
	TextView mLikeView;

	@Bind(R.id.icon_like_item_community_timeline)
	ImageView mLikeIcon;

	@Bind(R.id.layout_comment_item_community_timeline)
	View mCommentLayout;

	@Bind(R.id.layout_like_item_community_timeline)
	View mLikeLayout;

	@Bind(R.id.icon_comment_item_community_timeline)
	ImageView mCommentIcon;

	@Bind(R.id.tv_tag_community_item)
	TextView mLinkTagView;

	@Bind(R.id.view_content_viewstub_height)
	View mContentViewStubHeight;

	@Bind(R.id.view_space)
	View mSpaceView;
	@Bind(R.id.view_timeline_position_and_tag)
	View mTimelinePostionAndTag;
	@Bind(R.id.view_time_line_positon)
	View mTimelinePositionView;
	@Bind(R.id.tv_position)
	TextView mTimelinePositionTv;
	@Bind(R.id.tv_time_line_tag)
	TextView mTimeLineTag;
	@Bind(R.id.view_time_line_tag)
	View mTimelineTagView;

	/**
	 * Per-type views set in initViews; only those for the holder's own view type are non-null.
	 */
	NineImageLayout imageLayout;
	TextView linkTitleText;
	LPNetworkImageView linkThumbView;
	LPNetworkImageView hongbaoView;
	View linkInfoView;

	VideoViewHolderDelegate videoDelegate;

	public abstract void deleteTimeline(long feedId);

	public abstract void onOpenHongbao(CircleFeed data);

	public abstract void onLike(CircleFeed data);

	public abstract void onComment(CircleFeed data, CircleComment comment);

}
