/*
 * Holds a mutable quantity, starting at zero, together with a friend name, group id and remark, on
 * top of whatever ApplyFriendItem carries; every member is a plain accessor.
 */
package com.evsaza.bestface.model;

import com.evsaza.bestface.im.ApplyFriendItem;

public class CartQuantity extends ApplyFriendItem {
	/**
	 * Starts at 0 until setQuantity is called; no range check is made, so negative values are
	 * stored as given.
	 */
	private int quantity = 0;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/** 好友记录的好友名、分组号与备注（好友列表在分组加载前暂存的记录） */
	private String friendName;

	private long groupId;

	private String remark;

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
