/*
 * Stores one chat counterpart for an owner as an ORM row, with the column names kept as public
 * constants. The string primary key is assigned by the object itself, built as userName + "_" +
 * ownerUserName. Each of the two name setters rebuilds it once both names are non-empty, so they
 * can be called in either order. The type field holds one of the TYPE constants, and the rest are
 * plain counters, a time string and flags with simple accessors.
 */
package com.evsaza.bestface.im;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * @Description: 回复人
 */

public class ReplyChatUser implements Serializable {

	/**
	 * Values for the type column.
	 */
	public static final int TYPE_FROM = 0;
	public static final int TYPE_TO = 1;
	public static final int TYPE_ADDED = 2;
	public static final int TYPE_BEADDED = 3;
	/** 空闲 */
	public static final int TYPE_IDLE = 4;

	public static final int TYPE_ADD_FLOWER = 5;

	public static final int TYPE_BEEN_FLOWER = 6;

	public static final String COL_TYPE = "_type";

	public static final String COL_USERNAME = "_username";

	public static final String COL_OWNER_USERNAME = "_owner_username";

	public static final String COL_NEW_MSG_COUNT = "_new_msg_count";

	public static final String COL_PEER_MSG_COUNT = "_peer_msg_count";

	public static final String COL_LAST_MSG_TIME = "_last_msg_time";

	public static final String COL_IS_READ = "_is_read";

	public static final String COL_IS_FLOWSER = "_is_flower";

	public static final String COL_ID = "_id";

	/**
	 * 主键，由 userName 与 ownerUserName 拼接而成
	 */
	@NotNull
	@Column(COL_ID)
	@PrimaryKey(AssignType.BY_MYSELF)
	protected String id;

	@NotNull
	@Column(COL_USERNAME)
	private String userName;// user名称

	@NotNull
	@Column(COL_OWNER_USERNAME)
	private String ownerUserName;// 记录拥有者userName

	@Column(COL_TYPE)
	private int type;

	@Column(COL_NEW_MSG_COUNT)
	private int newMsgCount;// 记录新消息条数

	@Column(COL_PEER_MSG_COUNT)
	private int peerMsgCount;

	@Column(COL_LAST_MSG_TIME)
	private String lastMsgTime;// 记录session最后一条消息的时间

	@Column(COL_IS_READ)
	private boolean isRead;

	@Column(COL_IS_FLOWSER)
	private boolean isFlower;

	public String getUserName() {
		return userName;
	}

	/**
	 * With userName "alice" and ownerUserName "bob", id becomes "alice_bob"; if either name is
	 * empty, id keeps its previous value.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(ownerUserName)) {
			this.id = userName + "_" + ownerUserName;
		}
	}

	public String getOwnerUserName() {
		return ownerUserName;
	}

	/**
	 * Same rule as setUserName, so the id is set by whichever of the two setters runs second.
	 */
	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(ownerUserName)) {
			this.id = userName + "_" + ownerUserName;
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNewMsgCount() {
		return newMsgCount;
	}

	public void setNewMsgCount(int newMsgCount) {
		this.newMsgCount = newMsgCount;
	}

	public int getPeerMsgCount() {
		return peerMsgCount;
	}

	public void setPeerMsgCount(int peerMsgCount) {
		this.peerMsgCount = peerMsgCount;
	}

	public String getLastMsgTime() {
		return lastMsgTime;
	}

	public void setLastMsgTime(String lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isFlower() {
		return isFlower;
	}

	public void setFlower(boolean isFlower) {
		this.isFlower = isFlower;
	}
}
