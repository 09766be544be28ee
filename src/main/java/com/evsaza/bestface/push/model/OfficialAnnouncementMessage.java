package com.evsaza.bestface.push.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

/**
 * 官方公告
 */
@Table("official_announcement_message")
public class OfficialAnnouncementMessage extends Message {

	private static final long serialVersionUID = 1L;

	@Column("_title")
	private String title;

	@Column("_content")
	private String content;

	@Column("_link")
	private String link;

	/** 发布时间 */
	@Column("_time")
	private long time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String getMessageTitle() {
		return title == null ? "" : title;
	}

	@Override
	public String getMessageSubTitle() {
		return content == null ? "" : content;
	}

	@Override
	public String getMessageContentForListViewDisplay() {
		return content == null ? "" : content;
	}

	@Override
	public String getSimpleMessageContentForPushNotification() {
		return title == null ? "" : title;
	}
}
