/*
 * Holds one order notification as a row in the trademessage table, with order number, status, shop
 * and product fields filled through setters. The four overridden Message getters turn that state
 * into display text. The title, subtitle and detail getters test orderStatus against the same
 * OrderConstants.orderStatusCodes entries in the same order, so one status always picks matching
 * texts. When the status equals TYPE_BASIC_STATUS_MODEL_FOR_TRADE, they return the stored title,
 * subTitle and content instead. The list-view text depends only on orderNum, productName and
 * quantity.
 */
package com.evsaza.bestface.push.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.Table;
import com.evsaza.bestface.constants.OrderConstants;

@Table("trademessage")
public class TradeMessage extends Message {
	
	private static final long serialVersionUID = 1L;
	
	public final static String COL_TITLE = "_title";
	public final static String COL_SHOPNO = "_shopNo";
	public final static String COL_SHOP_NAME = "_shopName";
	public static final String COL_PIC_URL = "pic_url";
	public static final String COL_PRODUCT_NAME = "product_name";
	
	
	/**
	 * A status with this value makes the title, subtitle and detail getters return the stored
	 * title, subTitle and content. It is tested last, so an orderStatusCodes entry equal to 98
	 * would win first.
	 */
	public static final int TYPE_BASIC_STATUS_MODEL_FOR_TRADE = 98;
	
	
	@Column(COL_TITLE)
	private String title;
	
	private String content;
	
	//子订单类型
	private int subOrderType;
	
	public static final String COL_ORDERNUM="_ordernum";
	
	public static final String COL_ORDERSTATUS = "_orderstatus";
	
	//订单状态
	@Column(COL_ORDERSTATUS)
	@NotNull
	private int orderStatus;
	
	public static final String COL_SHOPTYPE="_shoptype";
	//店铺类型
	@Column(COL_SHOPTYPE)
	@NotNull
	private int shopType;
	
	public static final String COL_SOURCETYPE="_sourcetype";
	//来源类型
	@Column(COL_SOURCETYPE)
	@NotNull
	private int sourceType;
	
	private String subTitle;

	@Column(COL_ORDERNUM)@NotNull
	private String orderNum;
	
	@Column(COL_PIC_URL)
	private String pictureUrl;
	
	@Column(COL_PRODUCT_NAME)
	private String productName;
	@Column(COL_SHOPNO)
	private String shopNo;
	@Column(COL_SHOP_NAME)
	private String shopName;
	
	/**
	 * Read only by getMessageContentForListViewDisplay, and only when productName is non-empty.
	 */
	private int quantity;

	public final static String COL_IS_POPULARIZE = "_isPopularize";//是否为推广店订单
	private boolean isPopularize;
	
	public boolean isPopularize() {
		return isPopularize;
	}

	public void setPopularize(boolean isPopularize) {
		this.isPopularize = isPopularize;
	}
	
	public static final String COL_ROLE = "_role";
	private String role;
	private boolean isAbleOperate; //订单是否可操作
	
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public boolean isAbleOperate() {
		return isAbleOperate;
	}

	public void setAbleOperate(boolean isAbleOperate) {
		this.isAbleOperate = isAbleOperate;
	}

	public int getSubOrderType() {
		return subOrderType;
	}

	public void setSubOrderType(int subOrderType) {
		this.subOrderType = subOrderType;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getShopType() {
		return shopType;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getShopNo() {
		return shopNo;
	}

	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}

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

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * Returns a fixed Chinese heading chosen by orderStatus, or the stored title for status 98.
	 */
	@Override
	public String getMessageTitle() {
		// A status that matches no branch yields this empty string, never null.
		String messageTitle = "";
        // Only indices 1, 2 and 4 through 9 of orderStatusCodes are tested, so statuses equal to
        // entries 0 or 3 fall through to the empty result.
        if (orderStatus == OrderConstants.orderStatusCodes[1]) {
        	messageTitle = "待付款";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[2]) {
    		messageTitle = "付款提醒";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[4]) {
    		messageTitle = "发货提醒";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[5]) {
    		messageTitle = "收货提醒";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[6]) {
    		messageTitle = "交易成功";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[7]) {
    		messageTitle = "交易关闭";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[8]) {
    		messageTitle = "交易取消";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[9]) {
    		messageTitle = "订单删除";
    	} else if (orderStatus == TYPE_BASIC_STATUS_MODEL_FOR_TRADE) {
    		messageTitle = title;
    	}
		return messageTitle;
	}

	/**
	 * Uses the same branch order as getMessageTitle, so a given status gets the subtitle that goes
	 * with its heading, or subTitle for status 98.
	 */
	@Override
	public String getMessageSubTitle() {
		String messageSubTitle = "";
		if (orderStatus == OrderConstants.orderStatusCodes[1]) {
        	messageSubTitle = "您有新订单啦";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[2]) {
    		messageSubTitle = "您有订单付款啦";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[4]) {
    		messageSubTitle = "您有订单发货啦";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[5]) {
    		messageSubTitle = "您有订单收货啦";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[6]) {
    		messageSubTitle = "您有订单交易成功啦";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[7]) {
    		messageSubTitle = "您有订单已被关闭";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[8]) {
    		messageSubTitle = "您的订单已经成功取消";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[9]) {
    		messageSubTitle = "您的订单已经成功删除";
    	} else if (orderStatus == TYPE_BASIC_STATUS_MODEL_FOR_TRADE) {
    		messageSubTitle = subTitle;
    	}
		return messageSubTitle;
	}

	/**
	 * Builds the detail line by placing orderNum inside fixed text for the status, or returns
	 * content unchanged for status 98.
	 */
	@Override
	public String getMessageContentForDetailDisplay() {
		String messageContentForDetailDisplay = "";
		if (orderStatus == OrderConstants.orderStatusCodes[1]) {
			// For example, orderNum "A1" yields the new-order prefix, then A1, then the
			// tap-for-details suffix.
			messageContentForDetailDisplay = "您有新订单" + orderNum + "，点击查看订单详情";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[2]) {
    		messageContentForDetailDisplay = "订单" + orderNum + "已付款，点击查看订单详情";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[4]) {
    		messageContentForDetailDisplay = "订单" + orderNum + "已经发货，点击查看订单详情";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[5]) {
    		messageContentForDetailDisplay = "订单" + orderNum + "已收货，点击查看订单详情";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[6]) {
    		messageContentForDetailDisplay = "订单" + orderNum + "交易成功，点击查看订单详情";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[7]) {
    		messageContentForDetailDisplay = "订单" + orderNum + "已关闭，点击查看订单详情";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[8]) {
    		messageContentForDetailDisplay = "订单" + orderNum + "已取消，点击查看订单详情";
    	} else if (orderStatus == OrderConstants.orderStatusCodes[9]) {
    		messageContentForDetailDisplay = "订单" + orderNum + "已删除，点击查看订单详情";
    	} else if (orderStatus == TYPE_BASIC_STATUS_MODEL_FOR_TRADE) {
    		messageContentForDetailDisplay = content;
    	}
		return messageContentForDetailDisplay;
	}

	/**
	 * Unlike the other getters, this one ignores orderStatus. It always starts with orderNum and a
	 * newline, then adds either a generic prompt or a product summary.
	 */
	@Override
	public String getMessageContentForListViewDisplay() {
		String messageContentForListViewDisplay = "";
		// A null or zero-length productName selects the generic prompt.
		if (productName == null || productName.length() == 0) {
			messageContentForListViewDisplay = orderNum + "\n点击查看详情";
    	} else {
    		// For example, orderNum "A1", productName "Tea" and quantity 3 give "A1\nTea等3件商品".
    		messageContentForListViewDisplay = orderNum + "\n" + productName + "等" + quantity + "件商品";
    	}
		return messageContentForListViewDisplay;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

}
