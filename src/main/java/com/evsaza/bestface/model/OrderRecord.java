/*
 * Plain serializable holder for one order: number, amount, quantity, type, pay type, remark, and
 * four timestamps for update, creation, payment and finish. Setters store values as given, so
 * nothing here orders the timestamps or ties amount to quantity. Unset times read as 0.
 */
package com.evsaza.bestface.model;

import java.io.Serializable;

public class OrderRecord implements Serializable {

	private String orderNo;
	/**
	 * amount is an int, so it holds whole numbers only, and no method here computes it from
	 * quantity.
	 */
	private int amount;
	private int quantity;
	private long updateTime;
	private int type;
	private long createTime;
	private long payTime;
	private long finishTime;
	private String remark;
	private int payType;
	
	
	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getPayTime() {
		return payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

}
