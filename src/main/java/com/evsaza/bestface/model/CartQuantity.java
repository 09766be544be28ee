package com.evsaza.bestface.model;

import com.evsaza.bestface.im.ApplyFriendItem;

public class CartQuantity extends ApplyFriendItem {
	/**
	 * Starts at 0 so an entry that was never counted reads as zero items.
	 */
	private int quantity = 0;

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

}
