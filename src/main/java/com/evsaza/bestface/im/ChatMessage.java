package com.evsaza.bestface.im;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.bestface.im.video.VideoMessage;
import com.evsaza.bestface.model.CommunityLink;
import com.evsaza.bestface.model.Coupon;
import com.evsaza.bestface.model.DynamicExpression;
import com.evsaza.bestface.model.FaceValueInfo;
import com.evsaza.bestface.model.GoodsShareLink;
import com.evsaza.bestface.model.GroupTipMessage;
import com.evsaza.bestface.model.Prestige;
import com.evsaza.bestface.model.RedPacket;
import com.evsaza.bestface.model.RedPacketTip;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.WebPageShareLink;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.LocationMsgView;
import com.evsaza.utils.download.DownloadManager;
import com.evsaza.utils.file.FileUtils;

import java.io.File;
import java.io.Serializable;

public class ChatMessage implements Serializable {

	private String content;

	private String ownerId;

	private String messageId;

	// 会话对方的用户名
	private String user2;

	public String user;

	private long time;

	/**
	 * Set from the value returned when the message is inserted into the chat record table,
	 * separately from the local time field.
	 */
	private long serverTime;

	private String direction;

	public int sendStatus;

	public int unreadFlag;

	public String title;

	public int progress;

	public boolean downloaded;

	public int thumbnailPath;

	private int state;

	/**
	 * 消息类型
	 */
	private int messageType;

	/**
	 * Parsed form of content, or null; its class depends on messageType, e.g. WebPageShareLink for
	 * 4, UserCard for 5, and a String for 11, 14, 15 and 18.
	 */
	private Object payload;

	/**
	 * 消息是否已读
	 */
	private boolean read = false;

	/**
	 * 是否总是显示时间（不按与上一条的间隔省略）
	 */
	private boolean forceShowTime;

	/**
	 * Leaves content null, so messageType stays 0 and payload null until setContent runs; no
	 * ownerId is generated here.
	 */
	public ChatMessage() {
		super();
	}

	/**
	 * Classifies content at once, so type and payload are ready after construction. ownerId is
	 * always empty at this point, so a unique id is generated; callers can still replace it with
	 * setOwnerId.
	 */
	public ChatMessage(String user, String content, long time, String direction, int state) {
		this.user2 = user;
		this.content = content;
		this.time = time;
		this.direction = direction;
		this.state = state;
		if (TextUtils.isEmpty(ownerId)) {
			this.ownerId = AppUtils.generateUniqueId();
		}
		classifyContent();
	}

	/**
	 * Reads user2, the peer name, not the public user field; setUser writes the same field.
	 */
	public String getUser() {
		return user2;
	}

	public void setUser(String user) {
		this.user2 = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		// Changing the content reclassifies the message. Any payload from the previous content is
		// cleared first.
		classifyContent();
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public int getMessageType() {
		return messageType;
	}

	public boolean getRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean isForceShowTime() {
		return forceShowTime;
	}

	/**
	 * Only the exact string "OUT" counts, so null or "IN" (which acceptFriend passes) is treated
	 * as incoming.
	 */
	public boolean isOutgoing() {
		return "OUT".equals(getDirection());
	}

	// 根据内容的协议前缀确定消息类型并解析负载
	private void classifyContent() {
		// Clearing first means branches that set no payload (image, voice, tip, unknown subtype)
		// never keep one left from earlier content.
		payload = null;
		if (TextUtils.isEmpty(content)) {
			messageType = 0;
			return;
		}

		if (!content.startsWith("lpprotocol://"))
			messageType = 0;
		else {
			// Prefixes are tested in this order and the first match wins; the numbers do not
			// follow prefix order, e.g. voice is 1 and image is 2.
			if (content.startsWith("lpprotocol://image/")) {
				messageType = 2;
			} else if (content.startsWith("lpprotocol://voice/")) {
				messageType = 1;
			} else if (content.startsWith("lpprotocol://webpage/")) {
				messageType = 4;
				WebPageShareLink wpl = WebPageShareLink.fromLink(content);
				payload = wpl;
			} else if (content.startsWith("lpprotocol://tip/")) {
				messageType = 3;
			} else if (content.startsWith("lpprotocol://cardInfo/")) {
				messageType = 5;
				UserCard userCard = UserCard.fromCardUrl(content);
				payload = userCard;
			} else if (content.startsWith("lpprotocol://location/")) {
				messageType = 6;
				LocationMsgView.LocationInfo info = LocationMsgView.LocationInfo.parse(content);
				payload = info;
			} else if (content.startsWith("lpprotocol://coupon/")) {
				messageType = 7;
				Coupon coupon = Coupon.parse(content);
				payload = coupon;
			} else if (content.startsWith("lpprotocol://hongBao/")) {
				// The red packet is parsed before its type is chosen: 22 only when the raw text
				// contains "type" and the parsed getType() is 1, otherwise 8. Because &&
				// short-circuits, getType is not called when "type" is absent.
				RedPacket redPacket = RedPacket.parse(content);
				payload = redPacket;
				if (content.contains("type") && redPacket.getType() == 1) {
					messageType = 22;
				} else {
					messageType = 8;
				}
			} else if (content.startsWith("lpprotocol://dynamicExpression/")) {
				messageType = 21;
				DynamicExpression de = DynamicExpression.fromProtocolUrl(content);
				payload = de;
			} else if (content.startsWith("lpprotocol://hongBaoTip/")) {
				messageType = 9;
				RedPacketTip redPacketTip = RedPacketTip.parse(content);
				payload = redPacketTip;
			} else if (content.startsWith("lpprotocol://groupTip/")) {
				messageType = 10;
				GroupTipMessage groupTipMessage = GroupTipMessage.parse(content);
				payload = groupTipMessage;
			} else if (content.startsWith("lpprotocol://faceValue/")) {
				messageType = 12;
				FaceValueInfo faceValueInfo = FaceValueInfo.parse(content);
				payload = faceValueInfo;
			} else if (content.startsWith("lpprotocol://inviteMultiChat/")) {
				messageType = 11;
				payload = content.substring("lpprotocol://inviteMultiChat/".length());
			} else if (content.startsWith("lpprotocol://webchat/goods")) {
				// 商品消息
				messageType = 20;
				payload = GoodsShareLink.fromLink(content);
			} else if (content.startsWith("lpprotocol://welcomeWord/")) {
				// 欢迎词消息
				messageType = 15;
				payload = content.substring("lpprotocol://welcomeWord/".length());
			} else if (content.startsWith("lpprotocol://assistantOther/")) {
				// 其他小秘书消息
				messageType = 14;
				payload = content.substring("lpprotocol://assistantOther/".length());
			} else if (content.startsWith("lpprotocol://prestige/")) {
				// 声望消息
				messageType = 16;
				payload = Prestige.parse(content);
			} else if (content.startsWith("lpprotocol://video/")) {
				// 视频消息
				messageType = 17;
				payload = VideoMessage.parse(content);
			} else if (content.startsWith("lpprotocol://file/")) {
				// 文件消息
				messageType = 18;
				payload = content.substring("lpprotocol://file/".length());
			} else if (content.startsWith("lpprotocol://community/")) {
				// 社区链接消息
				messageType = 19;
				payload = CommunityLink.parse(content);
			} else {
				// A known scheme with an unrecognised subtype gets -1, kept apart from plain text
				// 0.
				messageType = -1;
			}
		}
	}

	/**
	 * 取得消息的负载对象.
	 */
	public Object getPayload() {
		return this.payload;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * Returns the local file for a type 17 (video) message, or null for any other type or when no
	 * existing file is found. It reads messageType directly and casts the payload to VideoMessage,
	 * which classifyContent sets for type 17; the lookup matches resolveVideoFile.
	 */
	public static File resolveMessageFile(ChatMessage msg, Context context) {
		File result = null;
		if (msg.messageType == 17) {
			VideoMessage message = (VideoMessage) msg.getPayload();
			// When the message reports no cached file, the DownloadManager cache keyed by the
			// video URL is tried; getCachedFile can return null, hence the check.
			if (!VideoMessage.isCachedFileExists(message)) {
				// 已缓存文件不存在
				DownloadManager mgr = DownloadManager.getInstance(context);
				File cachedFile = mgr.getCachedFile(message.getUrl());
				if (cachedFile != null && cachedFile.exists()) {
					// 下载缓存路径存在
					result = cachedFile;
				}
			} else {
				// 已缓存文件存在
				String raw = message.getPath();
				// The stored path goes through FileUtils.toLocalPath before it is opened, and
				// existence is checked again.
				String acc = FileUtils.toLocalPath(raw);
				File cachedFile = new File(acc);
				if (cachedFile.exists()) {
					// 下载缓存路径存在
					result = cachedFile;
				}
			}
		}
		return result;
	}

	/**
	 * Same two-step lookup for a VideoMessage already in hand; null when neither the message's own
	 * path nor the download cache holds an existing file.
	 */
	public static File resolveVideoFile(VideoMessage message, Context context) {
		File result = null;
		if (!VideoMessage.isCachedFileExists(message)) {
			// 已缓存文件不存在
			DownloadManager mgr = DownloadManager.getInstance(context);
			File cachedFile = mgr.getCachedFile(message.getUrl());
			if (cachedFile != null && cachedFile.exists()) {
				// 下载缓存路径存在
				result = cachedFile;
			}
		} else {
			// 已缓存文件存在
			String raw = message.getPath();
			String acc = FileUtils.toLocalPath(raw);
			File cachedFile = new File(acc);
			if (cachedFile.exists()) {
				// 下载缓存路径存在
				result = cachedFile;
			}
		}
		return result;
	}

	/**
	 * 聊天消息额外信息
	 */
	public static class MessageExtra {

		int kind;
		String label;

		public int getKind() {
			return kind;
		}

		public void setKind(int kind) {
			this.kind = kind;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

	}
}
