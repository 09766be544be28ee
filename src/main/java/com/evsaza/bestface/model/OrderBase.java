/*
 * Plain holder of the fields shared by orders: timestamps, status codes, price strings, buyer and
 * shipping text, and flags. It has only getters and setters; no field is validated or derived.
 * OrderDetail extends it, fills it in its fromJson and overrides the receiver-name accessors with
 * a field of its own, so for OrderDetail the meaning of each field follows that method's mapping.
 */
package com.evsaza.bestface.model;

import java.util.List;

/**
 * 订单实体
 * 
 */
public class OrderBase {
	// 成交时间
	private long payTime;
	// 发货时间
	private long deliveryTime;
	/**
	 * Timestamps are raw longs, with 0 until set. OrderDetail.fromJson fills confirmTime from the
	 * autoReceiveTime key and autoReceiveTime from confirmTimeStamp.
	 */
	private long confirmTime;
	private long autoReceiveTime;
	/**
	 * OrderDetail.fromJson stores the buyerLoginAccount value here.
	 */
	private String orderStatusText;

	private long updateTime;

	private String orderNo;

	private String buyerAccount;

	public long getPayTime() {
		return payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public long getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(long deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public long getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(long confirmTime) {
		this.confirmTime = confirmTime;
	}

	public long getAutoReceiveTime() {
		return autoReceiveTime;
	}

	public void setAutoReceiveTime(long autoReceiveTime) {
		this.autoReceiveTime = autoReceiveTime;
	}

	public String getOrderStatusText() {
		return orderStatusText;
	}

	public void setOrderStatusText(String orderStatusText) {
		this.orderStatusText = orderStatusText;
	}

	/**
	 * Kept as text; OrderDetail.fromJson stores the buyerPhone value here.
	 */
	private String discount;

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * OrderDetail.fromJson does not set this field; it keeps the adjustPriceStr value in its
	 * receiver-name field instead.
	 */
	private String adjustPrice;

	public String getAdjustPrice() {
		return adjustPrice;
	}

	public void setAdjustPrice(String adjustPrice) {
		this.adjustPrice = adjustPrice;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getBuyerAccount() {
		return buyerAccount;
	}

	public void setBuyerAccount(String buyerAccount) {
		this.buyerAccount = buyerAccount;
	}

	/**
	 * Raw status code; OrderDetail.fromJson replaces 10 and 11 with
	 * OrderConstants.orderStatusCodes[7] before storing it.
	 */
	private int status;

	private int deliveryType;

	private String payPrice;

	private long createTime;

	private String trackingNumber;

	/**
	 * Exposed as getCategoryCode and setCategoryCode; OrderDetail.fromJson copies its category
	 * argument here.
	 */
	private int category;

	/**
	 * Only a setter exists here; OrderDetail keeps its item rows in its own orderItems list.
	 */
	private List<MemberProfile> items;

	/**
	 * OrderDetail.fromJson stores the deliveryWay code here.
	 */
	private int quantity;

	// 是否是推广订单.
	private boolean popularize;

	private String buyerMessage;

	private String remark;

	private String shippingAddress;

	private boolean refunded;

	private boolean deliver;

	/**
	 * OrderDetail.fromJson fills it with a price string, picked from two candidates.
	 */
	private String payChannel;
	/**
	 * OrderDetail overrides both accessors to use its own field, so calls on an OrderDetail never
	 * touch this one.
	 */
	private String receiverName;
	private String logisticsCompany;
	//退货查询状态
	private int refundStatus = -1;
	//支付渠道
	private int payWay = 1;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(String payPrice) {
		this.payPrice = payPrice;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public int getCategoryCode() {
		return category;
	}

	public void setCategoryCode(int category) {
		this.category = category;
	}

	public void setItems(List<MemberProfile> items) {
		this.items = items;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public boolean isPopularize() {
		return popularize;
	}

	public void setPopularize(boolean popularize) {
		this.popularize = popularize;
	}

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getShippingAddress() {
		return shippingAddress;
	}

	public void setShippingAddress(String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	public boolean isRefunded() {
		return refunded;
	}

	public void setRefunded(boolean refunded) {
		this.refunded = refunded;
	}

	public boolean isDeliver() {
		return deliver;
	}

	public void setDeliver(boolean deliver) {
		this.deliver = deliver;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getLogisticsCompany() {
		return logisticsCompany;
	}

	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
	}

	/**
	 * Starts at -1 until set; OrderDetail.fromJson also writes -1 when refundStatus is missing.
	 */
	public int getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}

	/**
	 * Starts at 1, the same default OrderDetail.fromJson uses when payWay is missing.
	 */
	public int getPayWay() {
		return payWay;
	}

	public void setPayWay(int payWay) {
		this.payWay = payWay;
	}
}
