/*
 * Stores a system notice in the system_message table with content, an optional shop number,
 * sender, link and title. The message title is chosen from the inherited type code. For the basic
 * system type it falls back to the stored title, and to a generic 系统消息 otherwise. Subtitle, detail
 * and list views all show the content.
 */
package com.evsaza.bestface.push.model;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.Table;

/**
 * 系统消息
 * 
 */
@Table("system_message")
public class SystemMessage extends Message {

	private static final long serialVersionUID = 1L;

	/** 表中content列 */
	public static final String COL_CONTENT = "_content";

	/** 表中_shopno列 */
	public static final String COL_SHOP_NO = "_shopNo";

	/** 表中from列 */
	public static final String COL_FROM = "_from";
	
	/**消息链接*/
	public static final String COL_LINK="_link";

	/**消息标题*/
	public static final String COL_TITLE="_title";
	
	@Column(COL_SHOP_NO)
	private String shopNo;

	@Column(COL_CONTENT)
	@NotNull
	private String content;

	@Column(COL_FROM)
	private String from;
	
	@Column(COL_LINK)
	private String link;
	
	/**
	 * Read by getMessageTitle only when type equals TYPE_BASIC_MODEL_FOR_SYSTEM.
	 */
	@Column(COL_TITLE)
	private String title;
	
	public String getShopNo() {
		return shopNo;
	}

	public void setShopNo(String shopNo) {
		this.shopNo = shopNo;
	}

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
		// Each listed type code maps to a fixed title; codes without a branch, such as 24 or 26,
		// give 系统消息, and code 88 uses the stored title unless it is null or empty. Example: type
		// 13 gives 资金变动提醒, and type 88 with a null title gives 系统消息.
		return this.type == 10 ? "分公司加盟提醒"
				: this.type == 11 ? "佣金设置提醒"
						: this.type == 12 ? "发货权限提醒"
								: this.type == 13 ? "资金变动提醒"
										: this.type == 9 ? "公司解绑提醒"
												: this.type == 14 ? "公司冻结提醒"
														: this.type == 15 ? "公司解冻提醒"
																: this.type == 16 ? "颜值变动提醒"
																		: this.type == 17 ? "刷脸红包退款提醒"
																				: this.type == 18 ? "百变颜值收益提醒"
																						: this.type == 19 ? "百变颜值到期提醒"
																								: this.type == 20 ? "实名认证成功提醒"
																										: this.type == 21 ? "实名认证失败提醒"
																												: this.type == 22 ? "提现失败退还提醒"
																														:this.type == 23 ? "即时到账升级提醒"
												:this.type == 25 ? "发货提醒"
												:this.type == 27 ? "订单关闭提醒"
												:this.type == SystemMessage.TYPE_BASIC_MODEL_FOR_SYSTEM ? TextUtils
														.isEmpty(getTitle()) ? "系统消息"
														: getTitle()
												: "系统消息";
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

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}
	
	public String getLink() {
		return link;
	}
	
	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
