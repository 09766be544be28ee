/*
 * Stores a product maintenance notice in the productmessage table: the product name, its good id
 * and an execution code saying whether the product was added, modified or closed. Each display
 * getter switches on that code to build fixed Chinese text. The list view reuses the detail text
 * unchanged.
 */
package com.evsaza.bestface.push.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.Table;

@Table("productmessage")
public class ProductMessage extends Message {

	private static final long serialVersionUID = 1L;

	/** 表中_productname列 */
	public static final String COL_PRODUCT_NAME = "_productname";

	/** 表中_executiontype列 */
	public static final String COL_EXECUTIONTYPE = "_executiontype";

	/** 表中_goodId列 */
	public static final String COL_GOOD_ID = "_goodId";

	/** 商品维护的新增类型：0 **/
	public static final int EXECUTION_TYPE_NEW = 0;

	/** 商品维护的修改类型：1 **/
	public static final int EXECUTION_TYPE_MODIFY = 1;

	/** 商品维护的关闭类型：2 **/
	public static final int EXECUTION_TYPE_CLOSE = 2;

	/**
	 * Name quoted inside the detail and list text.
	 */
	@Column(COL_PRODUCT_NAME)
	@NotNull
	private String productName;

	/** 商品维护的消息类型，0/新增，1/修改，2/关闭 **/
	@Column(COL_EXECUTIONTYPE)
	@NotNull
	private int executionType;

	/**
	 * Non-null column for the product's id, kept alongside the name but not used by any display
	 * getter here.
	 */
	@Column(COL_GOOD_ID)
	@NotNull
	private String goodId;

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getExecutionType() {
		return executionType;
	}

	public void setExecutionType(int executionType) {
		this.executionType = executionType;
	}

	/**
	 * 推送消息标题
	 */
	@Override
	public String getMessageTitle() {
		String title = "";
		// Only codes 0, 1 and 2 set a title; any other code leaves the empty string, and the
		// subtitle and detail getters below follow the same rule.
		switch (executionType) {
		case EXECUTION_TYPE_NEW:
			title = "商品上架";
			break;
		case EXECUTION_TYPE_MODIFY:
			title = "商品修改";
			break;
		case EXECUTION_TYPE_CLOSE:
			title = "商品下架";
			break;
		}
		return title;
	}

	@Override
	public String getMessageSubTitle() {
		String subTitle = "";
		switch (executionType) {
		case EXECUTION_TYPE_NEW:
			subTitle = "您有新商品发布啦";
			break;
		case EXECUTION_TYPE_MODIFY:
			subTitle = "您有商品信息修改";
			break;
		case EXECUTION_TYPE_CLOSE:
			subTitle = "您有商品下架啦";
			break;
		}
		return subTitle;
	}

	/**
	 * 商品维护数据内容
	 */
	@Override
	public String getMessageContentForDetailDisplay() {
		String detail = "";
		// Example: productName Tea with code 1 yields 商品"Tea"被修改，详情请登录网站后台查看.
		switch (executionType) {
		case EXECUTION_TYPE_NEW:
			detail = "新增商品\"" + productName + "\"，详情请登录网站后台查看";
			break;
		case EXECUTION_TYPE_MODIFY:
			detail = "商品\"" + productName + "\"被修改，详情请登录网站后台查看";
			break;
		case EXECUTION_TYPE_CLOSE:
			detail = "商品\"" + productName + "\"下架啦，详情请登录网站后台查看";
			break;
		}
		return detail;
	}

	@Override
	public String getMessageContentForListViewDisplay() {
		// List rows show the same full sentence as the detail view, so changing the detail text
		// changes both.
		return getMessageContentForDetailDisplay();
	}
}
