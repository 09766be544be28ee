/*
 * Turns the shared message list into chat rows for a list view. getItemViewType maps each
 * message's numeric type and direction ("IN" or not) to a ViewType ordinal, getLayoutId maps that
 * ordinal to a layout, and getView inflates a row once, caches its child views in a ViewHolder
 * stored as the row's tag, then resets optional markers and runs the date, avatar, name,
 * send-status and one type-specific bind step. Click and long-click listener objects are built
 * with this adapter and work through its package-visible fields, such as menuItems, popupDialog,
 * dialogTag, copyText and cb. Voice playback state (playingMsgTime, playingMsgId, wakeLock) is set
 * by playVoice and cleared by stopVoice, and playVoice calls notifyDataSetChanged so visible rows
 * redraw.
 */
package com.evsaza.bestface.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ViewImageActivity;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.config.ServiceUrls;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.friendlist.VideoMessageHolder;
import com.evsaza.bestface.im.video.VideoMessage;
import com.evsaza.bestface.im.video.VideoPlayerController;
import com.evsaza.bestface.im.voice.VoicePlayer;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.model.CommunityLink;
import com.evsaza.bestface.model.DynamicExpression;
import com.evsaza.bestface.model.FaceValueInfo;
import com.evsaza.bestface.model.GoodsShareLink;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.model.RedPacketTip;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.BNHongBaoView;
import com.evsaza.bestface.view.CardView;
import com.evsaza.bestface.view.ChatFileView;
import com.evsaza.bestface.view.ChatSendFacevaluceView;
import com.evsaza.bestface.view.ChatSendPrestigeView;
import com.evsaza.bestface.view.CommunityMsgView;
import com.evsaza.bestface.view.CouponView;
import com.evsaza.bestface.view.GifMsgView;
import com.evsaza.bestface.view.HongBaoTipView;
import com.evsaza.bestface.view.HongBaoView;
import com.evsaza.bestface.view.ImgMsgView;
import com.evsaza.bestface.view.LocationMsgView;
import com.evsaza.bestface.view.VoiceMsgView;
import com.evsaza.bestface.view.WebGoodSendView;
import com.evsaza.bestface.view.WebPageMsgView;
import com.evsaza.bestface.view.emoji.EmojiTextView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.LogUtils;
import com.evsaza.utils.date.DateFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends BaseAdapter {

	/**
	 * Thumbnail size multipliers applied to avatarSize in buildThumbUrl, giving a 16:12 box; with
	 * avatarSize 30 px the request is 480 by 360.
	 */
	private final static int IMG_WIDTH_FACTOR = 16;
	private final static int IMG_HEIGHT_FACTOR = 12;

	Activity activity;
	/**
	 * Read directly through its list field on every adapter call, so the adapter never holds its
	 * own copy of the messages.
	 */
	MessageList messages;
	boolean groupChat; // 是否群聊

	/**
	 * Shared menu buffer that listeners fill before building a dialog; addRevokeItem appends to
	 * it.
	 */
	List<MenuItem> menuItems = new ArrayList<ChatAdapter.MenuItem>();
	private String chatUserName;
	/**
	 * Time of the voice message now playing, or -1 when none is playing; isPlaying tests for -1
	 * and bindVoice compares it with each row's message time, so two messages with the same time
	 * both match.
	 */
	long playingMsgTime = -1;
	private String playingMsgId;
	private LayoutInflater inflater;
	Handler handler = new Handler();
	/**
	 * Non-null only between acquireWakeLock and the releaseWakeLock that finds it held.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * The menu dialog now shown; dismissDialog closes it and clears dialogTag together.
	 */
	Dialog popupDialog;
	/**
	 * Handed to the goods view at bind time, so it is null there until setActionCallback runs.
	 */
	ChatActionCallback cb;
	boolean selectable = false;
	boolean showNewTip = true;
	// 是否显示发送者昵称
	private boolean showSenderName;
	// 是否显示联系人名称
	boolean showNames = false;
	/**
	 * Captured by each VideoMessageHolder when it is created, so it must be set before the first
	 * video row is inflated; later calls do not reach existing holders.
	 */
	private VideoPlayerController chatSender;
	MessageEventListener msgEventListener;
	/**
	 * Pixel size from a dimension resource, used as the unit for thumbnail sizes.
	 */
	private int avatarSize;
	String dialogTag;

	/**
	 *
	 * @param showSenderName
	 *            是否在头像右边显示发送者昵称
	 * @param chatUserName
	 *            聊天的对象
	 * @param groupChat
	 *            是否群聊
	 */
	public ChatAdapter(final Activity activity, MessageList messages,
			boolean showSenderName, String chatUserName, boolean groupChat) {
		this.activity = activity;
		this.messages = messages;
		this.showSenderName = showSenderName;
		this.chatUserName = chatUserName;
		this.groupChat = groupChat;
		// Read once here, so a change in screen resources after construction is not picked up.
		avatarSize = activity.getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_10);
	}

	public void setChatSender(VideoPlayerController sender) {
		chatSender = sender;
	}

	public void setMessageListener(MessageEventListener listener) {
		msgEventListener = listener;
	}

	/**
	 * Actions raised from rows; the video holder receives this listener when it is created.
	 */
	public interface MessageEventListener {
		public void onSendRequested(VideoMessage message);

		public void onResend(ChatMessage message);

		public void onItemClick(ChatMessage message, int position);

		public void onItemDelete(ChatMessage message);

		public void onItemLongClick(ChatMessage message, int position);

		public void onItemRevoke(ChatMessage message);
	}

	@Override
	public int getCount() {
		// messages.list is read on every call, so changes to that list show after
		// notifyDataSetChanged.
		return messages.list.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.list.get(position);
	}

	/**
	 * Ids equal positions, so an item's id shifts when messages are inserted above it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns enum ordinals, so it always stays below this count; a new row
		// kind needs a new ViewType constant.
		return ViewType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// The direction is compared constant-first, so a null direction counts as outgoing here.
		ChatMessage msg = messages.list.get(position);
		boolean isIncoming = "IN".equals(msg.getDirection());
		int type = msg.getMessageType();
		int viewType = 0;
		// Example: type 1 with direction "OUT" gives VIEW_TYPE_VOICEMSG_OUT. Types 3 and 10 share
		// the tip row, type 11 reuses the web-page rows, type 20 has one row for both directions,
		// and -1 or any unlisted type falls back to the incoming text row.
		switch (type) {
		case -1: // 不支持的消息类型
			viewType = ViewType.VIEW_TYPE_TEXTMSG_IN.ordinal();
			break;
		case 0: // 文本
			viewType = isIncoming ? ViewType.VIEW_TYPE_TEXTMSG_IN.ordinal()
					: ViewType.VIEW_TYPE_TEXTMSG_OUT.ordinal();
			break;
		case 1: // 语音
			viewType = isIncoming ? ViewType.VIEW_TYPE_VOICEMSG_IN.ordinal()
					: ViewType.VIEW_TYPE_VOICEMSG_OUT.ordinal();
			break;
		case 2: // 图片
			viewType = isIncoming ? ViewType.VIEW_TYPE_IMGMSG_IN.ordinal()
					: ViewType.VIEW_TYPE_IMGMSG_OUT.ordinal();
			break;
		case 3: // 提示
		case 10: // 文本提示
			viewType = ViewType.VIEW_TYPE_MSG_TIP.ordinal();
			break;
		case 4: // 网页分享
			viewType = isIncoming ? ViewType.VIEW_TYPE_WEBMSG_IN.ordinal()
					: ViewType.VIEW_TYPE_WEBMSG_OUT.ordinal();
			break;
		case 5: // 名片
			viewType = isIncoming ? ViewType.VIEW_TYPE_CARDMSG_IN.ordinal()
					: ViewType.VIEW_TYPE_CARDMSG_OUT.ordinal();
			break;
		case 6: // 位置
			viewType = isIncoming ? ViewType.VIEW_TYPE_LOCATIONMSG_IN.ordinal()
					: ViewType.VIEW_TYPE_LOCATIONMSG_OUT.ordinal();
			break;
		case 7: // 优惠券
			viewType = isIncoming ? ViewType.VIEW_TYPE_COUPONMSG_IN.ordinal()
					: ViewType.VIEW_TYPE_COUPONMSG_OUT.ordinal();
			break;
		case 8: // 红包
			viewType = isIncoming ? ViewType.VIEW_TYPE_HONGBAOMSG_IN.ordinal()
					: ViewType.VIEW_TYPE_HONGBAOMSG_OUT.ordinal();
			break;
		case 9: // 红包提示
			viewType = ViewType.VIEW_TYPE_HONGBAO_TIP.ordinal();
			break;
		case 11: // 群邀请
			viewType = isIncoming ? ViewType.VIEW_TYPE_WEBMSG_IN.ordinal()
					: ViewType.VIEW_TYPE_WEBMSG_OUT.ordinal();
			break;
		case 12: // 面额
			viewType = isIncoming ? ViewType.VIEW_TYPE_SEND_FACEVALUCE_IN.ordinal()
					: ViewType.VIEW_TYPE_SEND_FACEVALUCE_OUT.ordinal();
			break;
		case 16: // 声望
			viewType = isIncoming ? ViewType.VIEW_TYPE_PRESTIGE_IN.ordinal()
					: ViewType.VIEW_TYPE_PRESTIGE_OUT.ordinal();
			break;
		case 17: // 视频
			viewType = isIncoming ? ViewType.VIEW_TYPE_VIDEO_IN.ordinal()
					: ViewType.VIEW_TYPE_VIDEO_OUT.ordinal();
			break;
		case 18: // 文件
			viewType = isIncoming ? ViewType.VIEW_TYPE_FILE_IN.ordinal()
					: ViewType.VIEW_TYPE_FILE_OUT.ordinal();
			break;
		case 19: // 圈子
			viewType = isIncoming ? ViewType.VIEW_TYPE_COMMUNITY_IN.ordinal()
					: ViewType.VIEW_TYPE_COMMUNITY_OUT.ordinal();
			break;
		case 20: // 商品
			viewType = ViewType.VIEW_TYPE_SENDGOODS.ordinal();
			break;
		case 21: // 动态表情
			viewType = isIncoming ? ViewType.VIEW_TYPE_DYNAMICEXPRESS_IN.ordinal()
					: ViewType.VIEW_TYPE_DYNAMICEXPRESS_OUT.ordinal();
			break;
		case 22: // 新红包
			viewType = isIncoming ? ViewType.VIEW_TYPE_BN_HONGBAOMSG_IN.ordinal()
					: ViewType.VIEW_TYPE_BN_HONGBAOMSG_OUT.ordinal();
			break;
		default:
			viewType = ViewType.VIEW_TYPE_TEXTMSG_IN.ordinal();
		}
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtils.debug(getClass(), "getView:" + position);
		int indexOfItem = position;
		final ChatMessage msg = messages.list.get(indexOfItem);
		ViewHolder holder = null;
		final boolean isIncoming = msg.getDirection().equals("IN");
		int type = msg.getMessageType();
		// Computed once and also passed to the video holder, which binds views by view type.
		int viewType = getItemViewType(position);
		if (convertView == null) {
			if (inflater == null) {
				inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			// The list view recycles a row only into a position with the same view type, so a
			// reused row always has the layout this view type chose, and the cached holder fields
			// fit it.
			int layoutId = getLayoutId(position);
			convertView = inflater.inflate(layoutId, null);
			// Chosen by message type, not view type; type 17 is the only message type that maps to
			// the video view types, so video rows always carry a VideoMessageHolder.
			holder = createHolder(type);
			// Stored once at creation; the holder keeps this value when the row is reused.
			holder.isIncoming = isIncoming;
			// findViewById returns null for ids the layout lacks, so most holder fields stay null
			// in any one layout and each bind method touches only the fields its layout has.
			holder.dateView = (TextView) convertView
					.findViewById(R.id.formclient_row_date);
			holder.textView = (EmojiTextView) convertView
					.findViewById(R.id.formclient_row_msg);
			holder.voiceView = (VoiceMsgView) convertView
					.findViewById(R.id.voiceMsgView);
			if (holder.voiceView != null) {
				holder.voiceView.setInorOut(isIncoming);
			}
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textName);
			holder.imgView = (ImgMsgView) convertView
					.findViewById(R.id.imgMsgView);
			if (holder.imgView != null) {
				holder.imgView.setInOrOut(isIncoming);
			}
			holder.gifView = (GifMsgView) convertView
					.findViewById(R.id.gifMsgView);
			if (holder.gifView != null) {
				holder.gifView.setInOrOut(isIncoming);
			}
			holder.avatarView = (LPNetworkRoundedImageView) convertView
					.findViewById(R.id.imgProfile);
			if (holder.avatarView != null) {

				// The default image is shown until the avatar URL loads or when it is empty.
				holder.avatarView.setDefaultDrawableRes(R.drawable.default_profile);
				holder.avatarView.setLongClickable(true);
				holder.avatarView.setDontLoadSameUrl(true);
			}
			holder.certifyView = (ImageView) convertView
					.findViewById(R.id.imgReal);

			if (holder.certifyView != null) {
				// Hidden at creation; bindAvatar decides visibility on each bind.
				holder.certifyView.setVisibility(View.GONE);

			}
			holder.cardView = (CardView) convertView
					.findViewById(R.id.cardView);
			holder.webPageView = (WebPageMsgView) convertView
					.findViewById(R.id.webPageMsgView);
			holder.locationView = (LocationMsgView) convertView
					.findViewById(R.id.locationMsgView);
			holder.couponView = (CouponView) convertView
					.findViewById(R.id.couponMsgView);
			holder.hongBaoView = (HongBaoView) convertView
					.findViewById(R.id.hongBaoMsgView);
			holder.bnHongBaoView = (BNHongBaoView) convertView
			.findViewById(R.id.bnHongBaoMsgView);
			holder.hongBaoTipView = (HongBaoTipView) convertView
					.findViewById(R.id.hongBaoTip);
			holder.tipView = (TextView) convertView
					.findViewById(R.id.textTipMessage);
			holder.faceValueView = (ChatSendFacevaluceView) convertView
					.findViewById(R.id.sendFacevaluceView);
			holder.prestigeView = (ChatSendPrestigeView) convertView
					.findViewById(R.id.prestigeMsgView);
			holder.fileView = (ChatFileView) convertView.findViewById(R.id.fileMsgView);
			holder.communityView = (CommunityMsgView) convertView.findViewById(R.id.viewCommunityInfo);

			// Only incoming layouts are looked up for the unread marker and goods view, and only
			// outgoing ones for the progress and failure markers, so the other side keeps nulls
			// and the later steps check for null.
			if (isIncoming) {
				holder.newTipView = convertView.findViewById(R.id.newTip);
				holder.goodsSendView = (WebGoodSendView) convertView
						.findViewById(R.id.goodsSendView);
			} else {
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.sendProgressBar);
				holder.failedTipView = (ImageView) convertView
						.findViewById(R.id.sendFailedTip);
			}
			// The video holder finds its own child views by view type, in addition to the shared
			// ones found above.
			if (holder instanceof VideoMessageHolder) {
				((VideoMessageHolder) holder).bindViews(convertView, viewType);
			}
			// The holder travels with the row so the else branch can reuse it without further
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String content = msg.getContent();
		String from = msg.getUser();
		// Recycled rows may still show the previous message's unread, progress or failure marker,
		// so all three are hidden before any bind step can show one again.
		hideOptionalViews(holder);

		// Each row needs a date view, since bindDate uses it without a null check.
		bindDate(holder, msg, position);
		// Tip layouts have no avatar or name views, so these two steps are skipped for them.
		if (holder.avatarView != null && holder.nameView != null) {
			bindAvatar(holder, isIncoming, from);
			bindName(holder, isIncoming, from);
		}
		// Relies on hideOptionalViews having hidden both markers first, so at most one is shown.
		bindSendStatus(holder, msg, isIncoming);
		// 按消息类型绑定内容
		if (type == 2) {
			bindImage(holder, isIncoming, msg, position);
		} else if (type == 1) {
			bindVoice(holder, msg, isIncoming, position);
		} else if (type == 3) {
			bindTip(holder, content);
		} else if (type == 4) {
			bindWebPage(holder, (WebPageShareLink) msg.getPayload(), isIncoming, msg,
					position);
		} else if (type == 5) {
			bindCard(holder, (UserCard) msg.getPayload(), isIncoming, msg, position);
		} else if (type == 6) {
			bindLocation(holder, (LocationMsgView.LocationInfo) msg.getPayload(), isIncoming, msg,
					position);
		} else if (type == 7) {
			bindCoupon(holder, (Coupon) msg.getPayload(), isIncoming, msg, position);
		} else if (type == 8) {
			bindHongBao(holder, (RedPacket) msg.getPayload(), isIncoming, msg, position);
		} else if (type == 22) {
			bindBnHongBao(holder, (RedPacket) msg.getPayload(), isIncoming, msg, position);
		} else if (type == 9) {
			bindHongBaoTip(holder, (RedPacketTip) msg.getPayload(), msg, position);
		} else if (type == 10) {
			bindTextTip(holder, content);
		} else if (type == 11) {
			bindGroupInvite(holder, (String) msg.getPayload(), isIncoming);
		} else if (type == -1) {
			bindUnsupported(holder, isIncoming, msg, position);
		} else if (type == 20) {
			bindGoods(holder, (GoodsShareLink) msg.getPayload());
		} else if (type == 12) {
			bindFaceValue(holder, isIncoming, (FaceValueInfo) msg.getPayload(), msg,
					position);
		} else if (type == 16) {
			bindPrestige(holder, isIncoming, (Prestige) msg.getPayload(), msg, position);
		} else if (type == 17) {
			((VideoMessageHolder) holder).bindMessage(position, msg, viewType);
		} else if (type == 18) {
			bindFile(holder, isIncoming, msg, position);
		} else if (type == 19) {
			bindCommunity(holder, (CommunityLink) msg.getPayload(), msg, position);
		} else if (type == 21) {
			bindDynamicExpress(holder, isIncoming, msg, (DynamicExpression) msg
					.getPayload(), position);
		} else {
			bindText(holder, isIncoming, msg, position);
		}

		return convertView;
	}

	/**
	 * Returns a VideoMessageHolder built with the current chatSender, listener and this adapter
	 * for type 17, and a plain holder for every other type.
	 */
	private ViewHolder createHolder(int type) {
		ViewHolder holder;
		switch (type) {
		case 17:
			holder = new VideoMessageHolder(activity, chatSender,
					msgEventListener, this);
			break;
		default:
			holder = new ViewHolder();
			break;
		}
		return holder;
	}

	private int getLayoutId(int position) {
		// Fallback for a ViewType constant that has no case below; every constant now listed has
		// one.
		int res = R.layout.chat_viewtype_msg_tip;
		int vt = getItemViewType(position);
		// Turns the ordinal back into the enum constant, which works because getItemViewType only
		// returns ordinals.
		ViewType type = ViewType.values()[vt];
		switch (type) {
		case VIEW_TYPE_MSG_TIP:
			res = R.layout.chat_viewtype_msg_tip;
			break;
		case VIEW_TYPE_HONGBAO_TIP:
			res = R.layout.chat_viewtype_hongbao_tip;
			break;
		case VIEW_TYPE_TEXTMSG_IN:
			res = R.layout.chat_viewtype_textmsg_in;
			break;
		case VIEW_TYPE_TEXTMSG_OUT:
			res = R.layout.chat_viewtype_textmsg_out;
			break;
		case VIEW_TYPE_IMGMSG_IN:
			res = R.layout.chat_viewtype_imgmsg_in;
			break;
		case VIEW_TYPE_IMGMSG_OUT:
			res = R.layout.chat_viewtype_imgmsg_out;
			break;
		case VIEW_TYPE_CARDMSG_IN:
			res = R.layout.chat_viewtype_cardmsg_in;
			break;
		case VIEW_TYPE_CARDMSG_OUT:
			res = R.layout.chat_viewtype_cardmsg_out;
			break;
		case VIEW_TYPE_LOCATIONMSG_IN:
			res = R.layout.chat_viewtype_locationmsg_in;
			break;
		case VIEW_TYPE_LOCATIONMSG_OUT:
			res = R.layout.chat_viewtype_locationmsg_out;
			break;
		case VIEW_TYPE_COUPONMSG_IN:
			res = R.layout.chat_viewtype_couponmsg_in;
			break;
		case VIEW_TYPE_COUPONMSG_OUT:
			res = R.layout.chat_viewtype_couponmsg_out;
			break;
		case VIEW_TYPE_HONGBAOMSG_IN:
			res = R.layout.chat_viewtype_hongbaomsg_in;
			break;
		case VIEW_TYPE_HONGBAOMSG_OUT:
			res = R.layout.chat_viewtype_hongbaomsg_out;
			break;
		case VIEW_TYPE_BN_HONGBAOMSG_IN:
			res = R.layout.chat_viewtype_bn_hongbaomsg_in;
			break;
		case VIEW_TYPE_BN_HONGBAOMSG_OUT:
			res = R.layout.chat_viewtype_bn_hongbaomsg_out;
			break;
		case VIEW_TYPE_WEBMSG_IN:
			res = R.layout.chat_viewtype_webmsg_in;
			break;
		case VIEW_TYPE_WEBMSG_OUT:
			res = R.layout.chat_viewtype_webmsg_out;
			break;
		case VIEW_TYPE_VOICEMSG_IN:
			res = R.layout.chat_viewtype_voicemsg_in;
			break;
		case VIEW_TYPE_VOICEMSG_OUT:
			res = R.layout.chat_viewtype_voicemsg_out;
			break;
		case VIEW_TYPE_SENDGOODS:
			res = R.layout.chat_viewtype_sendgoodsview;
			break;
		case VIEW_TYPE_SEND_FACEVALUCE_IN:
			res = R.layout.chat_viewtype_send_facevaluce_in;
			break;
		case VIEW_TYPE_SEND_FACEVALUCE_OUT:
			res = R.layout.chat_viewtype_send_facevaluce_out;
			break;
		case VIEW_TYPE_PRESTIGE_IN:
			res = R.layout.chat_viewtype_prestigemsg_in;
			break;
		case VIEW_TYPE_PRESTIGE_OUT:
			res = R.layout.chat_viewtype_prestigemsg_out;
			break;
		case VIEW_TYPE_VIDEO_IN:
			res = R.layout.chat_viewtype_video_in;
			break;
		case VIEW_TYPE_VIDEO_OUT:
			res = R.layout.chat_viewtype_video_out;
			break;
		case VIEW_TYPE_FILE_IN:
			res = R.layout.chat_viewtype_file_in;
			break;
		case VIEW_TYPE_FILE_OUT:
			res = R.layout.chat_viewtype_file_out;
			break;
		case VIEW_TYPE_COMMUNITY_IN:
			res = R.layout.chat_viewtype_community_msg_in;
			break;
		case VIEW_TYPE_COMMUNITY_OUT:
			res = R.layout.chat_viewtype_community_msg_out;
			break;
		case VIEW_TYPE_DYNAMICEXPRESS_IN:
			res = R.layout.chat_viewtype_gifmsg_in;
			break;
		case VIEW_TYPE_DYNAMICEXPRESS_OUT:
			res = R.layout.chat_viewtype_gifmsg_out;
			break;
		default:
			break;
		}
		return res;
	}

	private void hideOptionalViews(ViewHolder holder) {
		// The unread marker is set INVISIBLE rather than GONE, so it keeps its space in the row.
		if (holder.newTipView != null)
			holder.newTipView.setVisibility(View.INVISIBLE);
		if (holder.failedTipView != null)
			holder.failedTipView.setVisibility(View.GONE);
		if (holder.progressBar != null)
			holder.progressBar.setVisibility(View.GONE);
	}

	private void bindDate(ViewHolder holder, ChatMessage msg, int position) {
		// 根据内容重新设置日期栏的可见性
		long time = msg.getTime();
		long lastTime = 0;
		// The first row has no predecessor, so lastTime stays 0 and its date is always shown.
		if (messages.list.size() > (position - 1) && position > 0) {
			lastTime = messages.list.get(position - 1).getTime();
		}
		// 如果与上一条消息的时间间隔在2分钟以内，并且该消息不要求显示时间，则不显示日期
		if (lastTime != 0 && time - lastTime < 2 * 60 * 1000
				&& !msg.isForceShowTime()) {
			holder.dateView.setVisibility(View.GONE);
		} else {
			holder.dateView.setVisibility(View.VISIBLE);
			holder.dateView.setText(formatTime(time));
		}
	}

	/**
	 * Only incoming rows with showSenderName set show a name, resolved by AppUtils with
	 * chatUserName as context.
	 */
	private void bindName(ViewHolder holder, boolean isIncoming, String from) {
		if (isIncoming) {
			if (showSenderName) {
				String nickName = AppUtils.getDisplayName(activity, from, false, chatUserName);
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(nickName);
			} else {
				holder.nameView.setVisibility(View.GONE);
			}
		} else {
			holder.nameView.setVisibility(View.GONE);
		}
	}

	private void bindAvatar(ViewHolder holder, boolean isIncoming, String from) {
		// Outgoing rows use the signed-in profile's getPinyin value as the avatar URL, or an empty
		// string when there is no profile or value.
		LPApplicationLike app = LPApplicationLike.getInstance();
		UserProfile2 userProfile = app.getUserInfo();
		String url = null;
		boolean certify = false;
		boolean shopCertify = false;
		if (userProfile != null) {
			url = userProfile.getPinyin();
		}
		if (url == null) {
			url = "";
		}
		final FriendInfoHolder friendInfoHolder;
		if (isIncoming) {
			// A fresh holder per bind lets AvatarRefreshListener receive friend data that arrives
			// after this call; the first lookup may return null, giving an empty URL and no badge.
			friendInfoHolder = this.new FriendInfoHolder();
			FriendInfo friendInfo = FriendInfoFetcher.getFriendInfo(from,
					new AvatarRefreshListener(this, friendInfoHolder),false);
			friendInfoHolder.friendInfo = friendInfo;
			url = friendInfo == null ? "" : friendInfo.getProfileUrl();
			certify = friendInfo == null ? false : friendInfo.isCertify();
			shopCertify = friendInfo == null ? false : friendInfo
					.isShopCertify();
		} else {
			if (userProfile != null) {
				// For the signed-in user, a source type of 1 marks a certified user and a level of
				// 2 a certified shop.
				certify = userProfile.getSourceType() == 1;
				shopCertify = userProfile.getLevel() == 2;
			}
		}
		// Callers only reach this method when avatarView and nameView exist, and certifyView is
		// then used without a null check, so avatar layouts must have all three.
		holder.avatarView.setImageUrl(url);
		holder.avatarView.setOnClickListener(new UserCardOrAccountClick(this, isIncoming, from));
		holder.avatarView.setOnLongClickListener(new TextLongClick(this, from));
		// The shop badge wins over the user badge when both flags are set.
		if (shopCertify) {
			holder.certifyView
					.setImageResource(R.drawable.icon_default_certify_shop);
			holder.certifyView.setVisibility(View.VISIBLE);
		} else if (certify) {
			holder.certifyView
					.setImageResource(R.drawable.icon_default_certify_user);
			holder.certifyView.setVisibility(View.VISIBLE);
		} else {
			holder.certifyView.setVisibility(View.GONE);
		}

	}

	private void bindSendStatus(ViewHolder holder, ChatMessage msg,
			boolean isIncoming) {
		if (!isIncoming) {
			// 3: 发送失败, 2: 发送中
			if (msg.getState() == 3
					&& holder.failedTipView != null) {
				holder.failedTipView.setVisibility(View.VISIBLE);
			} else if (msg.getState() == 2
					&& holder.progressBar != null) {
				holder.progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	private String getImageUrl(ChatMessage msg) {
		String imgUrl = ServerConfig.toResourceUrl(msg.getContent().substring(
				"lpprotocol://image/".length()));
		if (msg.isOutgoing() && imgUrl.startsWith("file://")) {
			File file = new File(imgUrl);
			if (file.exists()) {
				imgUrl = file.getPath();
			} else {
				imgUrl = ServerConfig.toResourceUrl(msg.getContent().substring(
						"lpprotocol://image/".length()));
			}
		}
		return imgUrl;
	}

	private void bindFile(ViewHolder holder, boolean isIncoming,
			final ChatMessage msg, final int position) {
		holder.fileView.setFileItemData(msg);
		holder.fileView
				.setOnClickListener(new FileAttachmentClickListener(this,
						msg, position));
		holder.fileView.setOnLongClickListener(new MessageLongClickListener(
				this, msg, position));
	}

	private void bindImage(ViewHolder holder, boolean isIncoming,
			final ChatMessage msg, final int position) {
		String imgUrl = getImageUrl(msg);
		// The row shows a resized thumbnail while the long-click listener keeps the full URL.
		holder.imgView.setImageUrl(buildThumbUrl(imgUrl));
		holder.imgView.setOnClickListener(new BubbleClickListener(this, msg));
		holder.imgView.setOnLongClickListener(new ImageLongClickListener(this,
				imgUrl, msg, isIncoming, position));
	}

	String buildThumbUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			// 原图地址去掉预览后缀
			if (url.contains("uploadChatOriginalImage")) {
				// Original-image URLs lose everything from "_chatpreview" on; without that marker
				// they are kept whole.
				int index = url.indexOf("_chatpreview");
				if (index >= 0) {
					url = url.substring(0, index);
				}
			}
			if (!url.startsWith(ServerConfig.devResourceRoot)
					&& url.startsWith("http")
					&& !url.contains("?")) {
				url += "?imageView2/2/w/" + avatarSize * IMG_WIDTH_FACTOR
						+ "/h/" + avatarSize * IMG_HEIGHT_FACTOR;
			}
		}
		return url;
	}

	private void bindVoice(ViewHolder holder, final ChatMessage msg,
			boolean isIncoming, int position) {
		String voiceUrl = msg.getContent().substring("lpprotocol://voice/".length());
		VoicePlayer voicePlayer = VoicePlayer.getInstance();
		if(voicePlayer.isCached(activity, voiceUrl)){
			// State 1 marks an unread voice message, and only incoming rows have the unread
			// marker.
			if (isIncoming && msg.getState() == 1 && holder.newTipView != null) {
				holder.newTipView.setVisibility(View.VISIBLE);
			}
			holder.voiceView.setVoice(voiceUrl);
			// The row whose time equals playingMsgTime gets stopAnimation and each other cached
			// row gets startAnimation; what each call draws is up to VoiceMsgView.
			if (playingMsgTime == msg.getTime()) {
				holder.voiceView.stopAnimation();
			} else {
				holder.voiceView.startAnimation();
			}
			holder.voiceView.setOnClickListener(new VoiceClickListener(this,msg,voicePlayer,position));
			holder.voiceView.setOnLongClickListener(new VoiceLongClickListener(this,msg,isIncoming,position));
		}else{
			// Until the file is cached the click listener is cleared, so a tap cannot start
			// playback; the download reports to ImageLoadListener with this adapter.
			holder.voiceView.showLoading();
			holder.voiceView.setOnClickListener(null);
			voicePlayer.download(activity,voiceUrl,new ImageLoadListener(this));
		}

	}

	public boolean isShowNewTip() {
		return showNewTip;
	}

	public void setShowNames(boolean showNames) {
		this.showNames = showNames;
	}

	private void bindTip(ViewHolder holder, String content) {
		holder.tipView
				.setText(content.substring("lpprotocol://tip/".length()));
	}

	private void bindWebPage(ViewHolder holder, WebPageShareLink link,
			boolean isIncoming, ChatMessage msg, int position) {
		holder.webPageView.setWebPageMsg(link);

		holder.webPageView.setOnClickListener(new ItemClickListener(this,holder));
		holder.webPageView.setOnLongClickListener(new MessageMenuLongClick(this,msg,isIncoming,position));
	}

	private void bindGoods(ViewHolder holder, GoodsShareLink goods) {
		// Passes cb as it is at bind time, which is null until setActionCallback runs.
		holder.goodsSendView.bindGoods(goods, cb);
	}

	private void bindPrestige(ViewHolder holder, boolean isIncoming,
			Prestige prestige, ChatMessage msg, int position) {

		// The first argument is true for both directions.
		holder.prestigeView.setPrestigeInfo(true, prestige.getPrestigeScore());

		holder.prestigeView.setOnClickListener(new WebViewClick(this,prestige));
		holder.prestigeView.setOnLongClickListener(new TransmitDeleteResendLongClick(this,msg,position));
	}

	private void bindCommunity(ViewHolder holder, CommunityLink community,
			final ChatMessage msg, final int position) {
		holder.communityView.setCommunityInfoView(community);
		holder.communityView.setOnClickListener(new CommunityProfileClick(this,community));
		holder.communityView.setOnLongClickListener(new TransmitDeleteLongClick(this,msg,position));

	}

	/**
	 * 绑定面额视图
	 */
	private void bindFaceValue(ViewHolder holder, boolean isIncoming,
			final FaceValueInfo faceValue, final ChatMessage msg,
			final int position) {
		// Only incoming rows replace the background; direction is part of the view type, so
		// outgoing rows never reuse an incoming row and keep their layout's background.
		if (isIncoming) {
			holder.faceValueView
					.setBackground(R.drawable.bg_view_int_facevaluce);
		}
		holder.faceValueView.setFacevaluceInfo(isIncoming,
				faceValue.getFaceValueAmount());
		holder.faceValueView.setOnClickListener(new FaceDetailClick(this,faceValue));
		holder.faceValueView.setOnLongClickListener(new DeleteResendLongClick(this,msg,position));
	}

	private void bindLocation(ViewHolder holder, LocationMsgView.LocationInfo location,
			boolean isIncoming, final ChatMessage msg, final int position) {
		holder.locationView.setData(location);
		holder.locationView.setOnClickListener(new LocationMsgClick(this,location));
		holder.locationView.setOnLongClickListener(new MessageMenuLongClickAlt(this,msg,isIncoming,position));
	}

	private void bindCoupon(ViewHolder holder, Coupon coupon,
			boolean isIncoming, final ChatMessage msg, final int position) {
		holder.couponView.setImgProfile(coupon.getShopPicUrl());
		holder.couponView.setShopName(coupon.getShopName());
		holder.couponView.setCouponValue(coupon.getValue());
		// %d needs an integer value, so getSuitToUse must return an integer type or String.format
		// throws IllegalFormatConversionException.
		holder.couponView.setUseCondition(String.format("满%d元可用",
				coupon.getSuitToUse()));
		holder.couponView.setOnClickListener(new WebViewShareClick(this,coupon));
		holder.couponView.setOnLongClickListener(new TransmitDeleteResendLongClickB(this,msg,position));
	}

	private void bindCard(ViewHolder holder, UserCard card, boolean isIncoming,
			final ChatMessage msg, final int position) {
		holder.cardView.setCompany(card.getCompanyName());
		holder.cardView.setPost(card.getPosition());
		holder.cardView.setName(card.getNickname());
		holder.cardView.setPhoneInfo(card.getPhone(), card.getPhoneVisibility());
		holder.cardView.setReal(card.isCertified());
		holder.cardView.setImgProfile(ServerConfig.toResourceUrl(card
				.getHeadImgUrl()));
		// The login account is kept on the card view itself as its tag.
		holder.cardView.setTag(card.getLoginAccount());
		holder.cardView.setOnClickListener(new UserCardClick(this,card));
		holder.cardView.setOnLongClickListener(new MessageMenuLongClickWithResend(this,msg,isIncoming,position));
	}

	private void bindHongBao(ViewHolder holder, RedPacket hongBao,
			boolean isIncoming, final ChatMessage msg, final int position) {
		holder.hongBaoView.setMessage(hongBao.getComment());
		// As with face values, only incoming rows change the background, relying on split view
		// types.
		if (isIncoming) {
			holder.hongBaoView.setBackground(R.drawable.hongbao_in_view);
		}
		String from = msg.getUser();
		holder.hongBaoView.setOnClickListener(new ContactClick(this,hongBao,from));
		holder.hongBaoView.setOnLongClickListener(new DeleteResendLongClickB(this,msg,position));
	}

	private void bindBnHongBao(ViewHolder holder, RedPacket hongBao,
			boolean isIncoming, final ChatMessage msg, final int position) {
		holder.bnHongBaoView.bindData(isIncoming, hongBao);
		String from = msg.getUser();
		holder.bnHongBaoView.setOnClickListener(new ItemClick(this,isIncoming,hongBao,from,msg));
		holder.bnHongBaoView.setOnLongClickListener(new DeleteResendLongClickC(this,msg,position));
	}

	public void bindHongBaoTip(ViewHolder holder, RedPacketTip redPacketTip,
			final ChatMessage msg, final int position) {
		holder.hongBaoTipView.setTextContent(redPacketTip);
	}

	public void bindTextTip(ViewHolder holder, String content) {
		holder.tipView.setText(AppUtils.getGroupTipText(content));

	}

	private void bindDynamicExpress(ViewHolder holder, boolean isIncoming,
			final ChatMessage msg, DynamicExpression gif, int position) {
		holder.gifView.setImageUrl(ServerConfig.toResourceUrl(gif.getUrl()));

		holder.gifView.setOnClickListener(null);
		holder.gifView.setOnLongClickListener(new FullMenuLongClick(this,msg,isIncoming,position));
	}

	private void bindGroupInvite(ViewHolder holder, String content, boolean isIncoming) {
		// The payload is a JSON string; empty or null returns before any binding.
		if(TextUtils.isEmpty(content)){
			return;
		}
		try {
			JSONObject extra = new JSONObject(content);
			// optString returns an empty string for missing keys, so a missing flag reads as not
			// "1".
			final String groupId = extra.optString("groupId");
			final String groupName = extra.optString("groupName");
			String invitationUserName = extra.optString("inviteUserName");
			String invitationNickName = extra.optString("inviteNickName");
			boolean isUpgradeGroup = "1".equals(extra.optString("isUpgradeGroup"));
			String groupProfileUrl = extra.optString("groupProfileUrl");
			boolean isOwner = "1".equals(extra.optString("isGroupOwner"));

			String title = "";
			// Example: isUpgradeGroup "1" gives the first title and link type 5; anything else
			// gives the second title and type 3.
			if (isUpgradeGroup) {
				title = "邀请你加入群";
			} else {
				title = "邀请你加入群聊";
			}
			String desc = AppUtils.getDisplayName(activity,
					invitationUserName, true)
					+ title + groupName + ",进入可查看详情。";

			WebPageShareLink link = new WebPageShareLink(title, desc,
					groupProfileUrl, "", isUpgradeGroup ? 5 : 3);
			holder.webPageView.setWebPageMsg(link);
			holder.webPageView.setOnClickListener(new ActivityActionClick(this,isIncoming,groupId,groupName,invitationUserName,invitationNickName,isOwner));
			// Invite rows get no long-click menu.
			holder.webPageView.setOnLongClickListener(null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends an "isGroupExist" request for groupName as the signed-in user; GroupJoinCallback gets
	 * the invite details with the response.
	 */
	void checkGroupExist(final String groupName,
			final String invitationUserName, final String invitationNickName,
			final String groupId, final boolean isOwner) {
		String url = ServiceUrls.getGroupManagementUrl();
		JSONObject jo = new JSONObject();
		try {
			jo.put("actionType", "isGroupExist");
			jo.put("userName", LPApplicationLike.getUserName());
			jo.put("groupName", groupName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, jo,new GroupJoinCallback(this,activity,groupName,isOwner,invitationUserName,invitationNickName,groupId),true,true,false);
	}

	private void bindUnsupported(ViewHolder holder, boolean isIncoming,
			final ChatMessage msg, final int position) {
		// A fixed notice replaces the content, which is not shown.
		holder.textView
				.setText("暂不支持的消息类型，当前版本过低，请下载最新版本：http://www.app.example/app/download.htm");
		holder.textView.setOnClickListener(new UnsupportedClick(this));
		// The long-click menu here only offers deletion.
		holder.textView.setOnLongClickListener(new DeleteOnlyLongClick(this,msg,position));
	}

	private void bindText(ViewHolder holder, boolean isIncoming,
			final ChatMessage msg, final int position) {
		holder.textView.setText(msg.getContent());
		// Runs after setText because link detection works on the text now set.
		AppUtils.addLinks(holder.textView);
		// Cleared because a recycled text row may carry a listener from an unsupported-message
		// bind.
		holder.textView.setOnClickListener(null);
		holder.textView.setOnLongClickListener(new CopyMenuLongClick(this,holder,msg,isIncoming,position));
	}

	public void dismissDialog() {
		// dialogTag is cleared only when a shown dialog is dismissed; otherwise it keeps its
		// value.
		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
			dialogTag = null;
		}
	}

	void playVoice(final ChatMessage msg, final int position) {
		// 1: 未读
		final boolean needProcessState = msg.getState() == 1;
		// Marks an unread incoming message read in memory and in the stored record before playing,
		// and tells the completion listener whether it did so.
		if (msg.getDirection().equals("IN") && needProcessState) {
			msg.setState(0);

			ChatRecordQuery.create(LPApplicationLike.getUserName(), chatUserName)
					.updateRecord(msg, chatUserName, LPApplicationLike.getUserName(),
							activity.getContentResolver());
		}
		String voiceUrl = msg.getContent().substring("lpprotocol://voice/".length());
		final VoicePlayer voicePlayer = VoicePlayer.getInstance();
		// Set before playback starts so the notifyDataSetChanged below redraws rows with this
		// message as the playing one.
		playingMsgTime = msg.getTime();
		// Keeps the screen on for playback; stopVoice releases it.
		acquireWakeLock();
		playingMsgId = msg.getOwnerId();
		voicePlayer.play(voicePlayer.localPath(activity, voiceUrl),
				new VoicePlayCompletionListener(this,msg,needProcessState,position));

		notifyDataSetChanged();
	}

	/**
	 * Resets the playing time and releases the wake lock; playingMsgId is cleared only if the lock
	 * was held.
	 */
	public void stopVoice() {
		playingMsgTime = -1;
		releaseWakeLock();
	}

	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) activity
				.getSystemService(Context.POWER_SERVICE);
		// A new lock is created on each call; SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright and
		// ON_AFTER_RELEASE keeps it on briefly after release.
		wakeLock = pm.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE,
				getClass().getCanonicalName());
		wakeLock.acquire();
	}

	final void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			playingMsgId = null;
			wakeLock = null;
		}
	}

	/**
	 * Builds the viewer list from every image message in list order; outgoing URLs get an
	 * "OUT_IMAGE" prefix. Example: [text, image A, image B clicked] gives [A, B] with currentItem
	 * 1; with no matching owner id currentItem stays 0.
	 */
	void showImageViewer(ChatMessage msg) {
		List<String> imageUrlList = new ArrayList<String>();
		int currentItem = 0;
		int curIndex = 0;
		long fromTime = 0;
		for (ChatMessage m : messages.list) {
			String url = m.getContent();
			if (url != null && url.startsWith("lpprotocol://image/")) {
				url = url.substring("lpprotocol://image/".length());
				url = ServerConfig.toResourceUrl(url);
				if (m.isOutgoing()) {
					url = "OUT_IMAGE" + url;
				}
				imageUrlList.add(url);
				if (msg.getOwnerId().equals(m.getOwnerId())) {
					currentItem = curIndex;
				}
				// Keeps the first image's time; an image whose time is 0 leaves it open for the
				// next image.
				if (fromTime == 0) {
					fromTime = m.getTime();
				}
				curIndex++;
			}
		}
		ViewImageActivity.openWithFriend(activity, (ArrayList<String>) imageUrlList,
				currentItem, chatUserName, fromTime);
	}

	private String formatTime(long timestamp) {
		return DateFormatter.format(activity, timestamp, true);
	}

	/**
	 * Mutable box the refresh listener can read after the friend lookup fills it.
	 */
	class FriendInfoHolder {
		public FriendInfo friendInfo;

		private FriendInfoHolder() {
		}
	}

	/**
	 * Each field is null when the inflated layout has no view with its id.
	 */
	public static class ViewHolder {
		/** 地理位置信息 **/
		LocationMsgView locationView;
		/** 优惠券信息 **/
		CouponView couponView;
		/** 红包信息 **/
		HongBaoView hongBaoView;
		/** 新红包信息 **/
		BNHongBaoView bnHongBaoView;
		/** 红包提示 **/
		HongBaoTipView hongBaoTipView;
		/** 送货商品 **/
		WebGoodSendView goodsSendView;
		/** 送出面额 **/
		ChatSendFacevaluceView faceValueView;
		/** 送出声望 **/
		ChatSendPrestigeView prestigeView;
		/** 文件 **/
		ChatFileView fileView;
		/** 圈子信息 **/
		CommunityMsgView communityView;
		/** GIF **/
		GifMsgView gifView;
		/** 是否是接收的消息 **/
		boolean isIncoming;
		/** 日期和用户名 **/
		TextView dateView, nameView;
		/** 头像 **/
		LPNetworkRoundedImageView avatarView;

		/** 认证标识 **/
		ImageView certifyView;

		/** 未读标识 **/
		View newTipView;
		/** 进度 **/
		ProgressBar progressBar;
		/** 发送失败标识 **/
		ImageView failedTipView;
		/** 提示 **/
		TextView tipView;
		/** 文本 **/
		EmojiTextView textView;
		/** 语音 **/
		VoiceMsgView voiceView;
		/** 图片 **/
		ImgMsgView imgView;
		/** webpage **/
		WebPageMsgView webPageView;
		/** card **/
		CardView cardView;
	}

	/**
	 * Ordinals serve as view-type ids; every constant needs a case in getLayoutId, or the tip
	 * layout is used.
	 */
	protected enum ViewType {
		VIEW_TYPE_MSG_TIP, VIEW_TYPE_HONGBAO_TIP, VIEW_TYPE_TEXTMSG_IN, VIEW_TYPE_TEXTMSG_OUT, VIEW_TYPE_IMGMSG_IN, VIEW_TYPE_IMGMSG_OUT, VIEW_TYPE_CARDMSG_IN, VIEW_TYPE_CARDMSG_OUT, VIEW_TYPE_LOCATIONMSG_IN, VIEW_TYPE_LOCATIONMSG_OUT, VIEW_TYPE_WEBMSG_IN, VIEW_TYPE_WEBMSG_OUT, VIEW_TYPE_COUPONMSG_IN, VIEW_TYPE_COUPONMSG_OUT, VIEW_TYPE_HONGBAOMSG_IN, VIEW_TYPE_HONGBAOMSG_OUT, VIEW_TYPE_VOICEMSG_IN, VIEW_TYPE_VOICEMSG_OUT, VIEW_TYPE_SENDGOODS, VIEW_TYPE_SEND_FACEVALUCE_IN, VIEW_TYPE_SEND_FACEVALUCE_OUT, VIEW_TYPE_PRESTIGE_IN, VIEW_TYPE_PRESTIGE_OUT, VIEW_TYPE_VIDEO_IN, VIEW_TYPE_VIDEO_OUT,
		VIEW_TYPE_FILE_IN, VIEW_TYPE_FILE_OUT, VIEW_TYPE_COMMUNITY_IN, VIEW_TYPE_COMMUNITY_OUT,VIEW_TYPE_DYNAMICEXPRESS_IN, VIEW_TYPE_DYNAMICEXPRESS_OUT,
		VIEW_TYPE_BN_HONGBAOMSG_IN, VIEW_TYPE_BN_HONGBAOMSG_OUT
	}

	public interface ChatActionCallback {
		public void onGoodsClicked(GoodsShareLink link);

		public void onHongBaoClicked(RedPacket hongbao, String sender);

		public void onHongBaoLongClicked(RedPacket hongbao, String sender,
				ChatMessage msg);

		public void onCertifyChanged(boolean canConsume, boolean isshopCertify);

		public void onUrlClicked(String url);
	}

	public void setActionCallback(ChatActionCallback cb) {
		this.cb = cb;
	}

	public boolean isPlaying() {
		return playingMsgTime != -1;
	}

	public String getPlayingMsgId() {
		return playingMsgId;
	}

	public String getDialogTag() {
		return dialogTag;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setShowNewTip(boolean showNewTip) {
		this.showNewTip = showNewTip;
	}

	/**
	 * toString returns the label, so a menu action shows as its label wherever it is printed as
	 * text.
	 */
	public enum MenuAction {
		RESENDMSG("重新发送"), TRANSMITMSG("转发"), DELETEMSG("删除"), REVERTMSG("撤回"), ADD2FAVORITE(
				"收藏"), SAVEIMAGE("保存图片"), COPYTOCLIPBOARD("复制");

		String label;

		private MenuAction(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * Menu text is stored apart from the action, so the shown text need not match the action's
	 * label.
	 */
	class MenuItem {
		private String text;
		private MenuAction action;

		MenuItem(String text, MenuAction action) {
			this.text = text;
			this.action = action;
		}

		public String getText() {
			return text;
		}

		public MenuAction getAction() {
			return action;
		}
	}

	/**
	 * Returns null without showing anything for a null or empty menu; otherwise the text array
	 * keeps menu order so the listener can map a chosen index back to its MenuItem.
	 */
	Dialog buildMenuDialog(final ChatMessage msg, final int position,
			List<MenuItem> menus) {
		if (menus == null || menus.isEmpty()) {
			return null;
		}
		List<String> stringList = new ArrayList<String>();
		for (MenuItem menuItem : menus) {
			stringList.add(menuItem.getText());
		}
		return MenuDialogUtils.showMenuDialog(activity, null, stringList
				.toArray(new String[stringList.size() ]),
				new MessageMenuListener(this,menus,msg,position));
	}

	/**
	 * Set by a listener before copyText() is called; that method copies whatever it holds.
	 */
	String copyText;

	public void copyText() {
		AppUtils.copyToClipboard(activity, copyText);
	}

	/**
	 * Adds the revoke item only when the message is less than or equal to 2 minutes old and
	 * strictly in the past. Example: 60 s old is added, 150 s old or a future time is not; a null
	 * msgTime throws on unboxing.
	 */
	void addRevokeItem(Long msgTime) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - msgTime <= 2 * 60 * 1000 && currentTime - msgTime > 0) {
			menuItems.add(new MenuItem("撤回", MenuAction.REVERTMSG));
		}
	}

}
