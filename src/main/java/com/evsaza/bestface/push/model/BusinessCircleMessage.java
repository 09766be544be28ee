package com.evsaza.bestface.push.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商圈消息 (praise 7, comment 8, deleted question 32 and answer 33). contentType 5 is a video
 * post whose content is a JSON object; parseVideo reads its cover into imageMsgUrl.
 */
@Table("business_circle_message")
public class BusinessCircleMessage extends Message {

	private static final long serialVersionUID = 1L;

	/** 表中circleMsgId列 */
	public static final String COL_CIRCLE_MSG_ID = "_circleMsgId";

	/** 表中createTime列 */
	public static final String COL_CREATE_TIME = "_createTime";

	@Column("_commentId")
	private long commentId;

	@Column(COL_CIRCLE_MSG_ID)
	private long circleMsgId;

	@Column("_headImgUrl")
	private String headImgUrl;

	@Column("_senderName")
	private String senderName;

	@Column("_receiveName")
	private String receiveName;

	@Column("_commentContent")
	private String commentContent;

	@Column("_imageMsgUrl")
	private String imageMsgUrl;

	@Column(COL_CREATE_TIME)
	private long createTime;

	@Column("_contentType")
	private int contentType;

	@Column("_senderUserId")
	private long senderUserId;

	@Column("_receiveUserId")
	private long reseiveUserId;

	@Column("_circleMsgContent")
	private String circleMsgContent;

	@Column("_simpleCircleMsgContent")
	private String simpleCircleMsgContent;

	/** 1：评论已删除 */
	@Column("_commentState")
	private int commentState;

	/** 1：原内容已删除 */
	@Column("_contentState")
	private int contentState;

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public long getCircleMsgId() {
		return circleMsgId;
	}

	public void setCircleMsgId(long circleMsgId) {
		this.circleMsgId = circleMsgId;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getImageMsgUrl() {
		return imageMsgUrl;
	}

	public void setImageMsgUrl(String imageMsgUrl) {
		this.imageMsgUrl = imageMsgUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public long getSenderUserId() {
		return senderUserId;
	}

	public void setSenderUserId(long senderUserId) {
		this.senderUserId = senderUserId;
	}

	public void setReseiveUserId(long reseiveUserId) {
		this.reseiveUserId = reseiveUserId;
	}

	public void setCircleMsgContent(String circleMsgContent) {
		this.circleMsgContent = circleMsgContent;
	}

	public String getSimpleCircleMsgContent() {
		return simpleCircleMsgContent;
	}

	public int getCommentState() {
		return commentState;
	}

	public void setCommentState(int commentState) {
		this.commentState = commentState;
	}

	public int getContentState() {
		return contentState;
	}

	public void setContentState(int contentState) {
		this.contentState = contentState;
	}

	/**
	 * Fills simpleCircleMsgContent, the one-line text shown in the list: "[视频]" for a video post,
	 * otherwise the content itself (empty when there is none).
	 */
	public void parseSimpleCircleMsgContent() {
		if (contentType == 5) {
			simpleCircleMsgContent = "[视频]";
		} else {
			simpleCircleMsgContent = circleMsgContent == null ? "" : circleMsgContent;
		}
	}

	/**
	 * Reads a video post's JSON content and puts its cover image into the message's imageMsgUrl
	 * when the push carried none.
	 */
	public static void parseVideo(String content, BusinessCircleMessage message) {
		if (content == null || message == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(content);
			String cover = json.optString("videoImageUrl");
			if ((message.imageMsgUrl == null || message.imageMsgUrl.length() == 0) && cover.length() > 0) {
				message.imageMsgUrl = cover;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getMessageTitle() {
		return senderName == null ? "" : senderName;
	}

	@Override
	public String getMessageSubTitle() {
		return commentContent == null ? "" : commentContent;
	}
}
