/*
 * Holds a generic set of display and record fields (name, avatar, ids, counters, status, remark,
 * times, text and image links) as plain getters and setters. No setter checks or derives anything,
 * so any mix of fields may be null or zero. It is Serializable, and DetailEntity extends it with
 * contact fields.
 */
package com.evsaza.bestface.model;

import java.io.Serializable;

public class BaseEntity implements Serializable {

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 头像
	 */
	private String avatar;

	/**
	 * recordId, ownerId and createTime are longs, so an unset value reads as 0 rather than null;
	 * the same holds for count and status.
	 */
	private long recordId;

	private int count;

	private int status;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 创建日期
	 */
	private long createTime;

	private long ownerId;

	private String content;

	private String url;

	private String thumbUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
