/*
 * Minimal serializable user summary of id, nickname and avatar link, with plain getters and
 * setters. The fields are package-private, so code in this package can also set them directly.
 */
package com.evsaza.bestface.model;

import java.io.Serializable;

public class UserBrief implements Serializable {

	long userId;
	String nickname;
	String avatarUrl;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

}
