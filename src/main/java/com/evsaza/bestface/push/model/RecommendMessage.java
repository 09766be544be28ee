/*
 * Stores a friend recommendation in the recommend_message table, with one text body and an
 * optional link. Subtitle, detail and list views all show that body, and the title is fixed. The
 * recommended users are kept as one underscore-joined string, and getUserList splits it on demand
 * into a list that is not itself persisted.
 */
package com.evsaza.bestface.push.model;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友推荐消息
 */
@Table("recommend_message")
public class RecommendMessage extends Message {

	private static final long serialVersionUID = 1L;

	/**
	 * 表中_content列
	 */
	public static final String COL_CONTENT = "_content";
	/**
	 * 表中_userlist列
	 */
	public static final String COL_USERLIST = "_userlist";

	/**
	 * 消息链接
	 */
	public static final String COL_LINK = "_link";

	@Column(COL_CONTENT)
	@NotNull
	private String content;

	@Column(COL_USERLIST)
	@NotNull
	private String strUserList;

	/**
	 * Marked Ignore so LiteOrm does not treat it as a column; getUserList rebuilds it from
	 * strUserList.
	 */
	@Ignore
	private List<String> userList;

	@Column(COL_LINK)
	private String link;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/***
	 * 消息标题
	 */
	@Override
	public String getMessageTitle() {
		return "好友推荐";
	}

	/***
	 * 二级消息内容
	 */
	@Override
	public String getMessageSubTitle() {
		// Null content becomes an empty string here and in the detail and list getters below.
		return null == content ? "" : content;
	}

	/***
	 * 详细内容
	 */
	@Override
	public String getMessageContentForDetailDisplay() {
		return null == content ? "" : content;
	}

	/***
	 * 列表页展示内容
	 */
	@Override
	public String getMessageContentForListViewDisplay() {
		return null == content ? "" : content;
	}

	public List<String> getUserList() {
		// Created on first use so callers never receive null.
		if (userList == null) {
			userList = new ArrayList<String>();
		}
		// Splits only while the cached list is empty, so once filled it is reused as is and a
		// later setUserList does not change what this returns.
		if (userList.size() == 0) {
			if (TextUtils.isEmpty(strUserList)) {
				return userList;
			} else {
				// Example: a_b_c gives [a, b, c]; String.split drops trailing empty pieces, so
				// a_b_ gives [a, b].
				String[] users = strUserList.split("_");
				for (String string : users) {
					userList.add(string);
				}
				return userList;
			}
		}
		return userList;
	}

	public void setUserList(String uList) {
		// Stores only the raw joined string; the cached list is left untouched.
		strUserList = uList;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
