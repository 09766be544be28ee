/*
 * Base model for push messages stored through LiteOrm. It holds the columns every subclass
 * inherits: an auto-increment id, the user name, a type code, the receive time and an unread flag.
 * It also defines the numeric type codes that tell message kinds apart. The display getters here
 * all return an empty string, so a kind that overrides none of them shows blank text, and the
 * shown subclasses each add their own table and override them. Marking a message read flips the
 * flag and writes the object back in one call.
 */
package com.evsaza.bestface.push.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.order.AppUtils;

import java.io.Serializable;

public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 表中id列 */
	public static final String COL_ID = "_id";

	/** 表中userName列 */
	public static final String COL_USERNAME = "_username";

	/** 表中type列 */
	public static final String COL_TYPE = "_type";

	/** 表中isNew列 */
	public static final String COL_ISNEW = "_isnew";

	/** 表中time列 */
	public static final String COL_RECEIVE = "_receive";

	/**
	 * Filled in by the database on insert through AUTO_INCREMENT; it is the key the update in
	 * saveMessageAsRead uses to locate the row.
	 */
	@Column(COL_ID)
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	protected long id;

	/**
	 * Non-null column, so a message must carry a user name before it is stored.
	 */
	@Column(COL_USERNAME)
	@NotNull
	protected String userName;

	/** 消息类型，1：商品消息，2：剔除消息，3：预订消息，4：预约消息 **/
	@Column(COL_TYPE)
	protected int type;

	/**
	 * Timestamp that getTimeStr passes to AppUtils.formatDateTime; non-null column.
	 */
	@Column(COL_RECEIVE)
	@NotNull
	protected long receiveTime;

	/**
	 * Boxed, so it is null on an object that never set it; the stored default is true, and
	 * saveMessageAsRead is the method here that sets it to false.
	 */
	@Column(COL_ISNEW)
	@Default("true")
	protected Boolean isNew;

	/** 基础类型(没有什么id值)给系统通知使用 */
	public static final int TYPE_BASIC_MODEL_FOR_SYSTEM = 88;

	/**
	 * Type codes are plain ints kept in the type column: 0 to 8 cover trade, product, culling,
	 * pre-order, reservation, official and business-circle kinds, and 9 to 34 the system,
	 * feedback, buyer and community notices below.
	 */
	public static final int TYPE_TRADE = 0;

	public static final int TYPE_PRODUCT = 1;

	public static final int TYPE_CULLING = 2;

	public static final int TYPE_YUDING = 3;

	public static final int TYPE_YUYUE = 4;

	public static final int TYPE_OFFICIAL = 5;

	/** 商圈新信息的消息类型 */
	public static final int TYPE_BUSINESS_CIRCLE_NEW_MESSAGE = 6;

	/** 商圈点赞消息类型 */
	public static final int TYPE_BUSINESS_CIRCLE_PRAISE = 7;

	/** 商圈评论消息类型 */
	public static final int TYPE_BUSINESS_CIRCLE_COMMENT = 8;

	/*** LP修复专用推送消息类型 */
	public static final int TYPE_PUSH_LPFIX = TYPE_BASIC_MODEL_FOR_SYSTEM + 100;

	/** 系统消息,子商户被解绑 */
	public static final int TYPE_SYSTEM_CHILD_SHOP_UNBIND = 9;

	/** 系统消息,子商家加盟 */
	public static final int TYPE_SYSTEM_NEW_CHILD_SHOP = 10;

	/** 佣金设置修改 */
	public static final int TYPE_SYSTEM_PROFIT_CHANGE = 11;

	/** 自动发货权限修改 */
	public static final int TYPE_SYSTEM_DELIVER_CHANGE = 12;

	/** 提现到账 */
	public static final int TYPE_SYSTEM_RECEIVE_MONEY = 13;

	/** 提现冻结 */
	public static final int TYPE_SYSTEM_RECEIVE_FROZEN = 14;

	/** 提现解冻 */
	public static final int TYPE_SYSTEM_RECEIVE_UNFROZEN = 15;

	/** 颜值变动 */
	public static final int TYPE_SYSTEM_RECEIVE_BESTFACE_VALUES = 16;

	/** 刷脸红包退款 */
	public static final int TYPE_SYSTEM_RECEIVE_HONGBAO_REFUND = 17;

	/** 收到收益 */
	public static final int TYPE_SYSTEM_RECEIVE_FINANCE_PRODUCT_PROFIT = 18;

	/** 产品到期 */
	public static final int TYPE_SYSTEM_RECEIVE_FINANCE_PRODUCT_FINISH = 19;

	/** 实名认证成功 */
	public static final int TYPE_SYSTEM_RECEIVE_AUTHENTIC_SUCCEED = 20;

	/** 实名认证失败 */
	public static final int TYPE_SYSTEM_RECEIVE_AUTHENTIC_FAILED = 21;

	/** 提现失败 */
	public static final int TYPE_SYSTEM_RECEIVE_WITHDRAW_FAILED = 22;

	/** 即时到账升级 */
	public static final int TYPE_SYSTEM_RECEIVE_SUPER_SHOP_CERTIFY = 23;

	/** 分销好友入驻 */
	public static final int TYPE_SYSTEM_RECEIVE_RECOMMONED_FRIEND_JOIN = 24;

	/** 发货提醒 */
	public static final int TYPE_SYSTEM_ORDER_DELIVER_ALTER = 25;

	/** 订单关闭提醒 */
	public static final int TYPE_SYSTEM_ORDER_CANCEL_BY_OPERATOR = 27;

	/** 商家反馈 */
	public static final int TYPE_FEED_BACK = 26;

	/** 买家通知 */
	public static final int TYPE_SYSTEM_BUYER = 29;

	/** 商家认证通知成功 */
	public static final int TYPE_SYSTEM_SHOP_AUTH_SUCCESS = 30;

	/** 商家认证通知失败 */
	public static final int TYPE_SYSTEM_SHOP_AUTH_FAILED = 31;

	/** 社区提问被删除 */
	public static final int TYPE_COMMUNITY_DELETE_COMMENT = 32;

	/** 社区回答被删除 */
	public static final int TYPE_COMMUNITY_DELETE_CONTENT = 33;

	/** 买家购物车减少 */
	public static final int TYPE_BUYER_CART_COUND_CHANGE = 34;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	public Boolean getIsNew() {
		return isNew;
	}

	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTimeStr() {
		// Formatted again on every call; nothing is cached, so a changed receiveTime shows at
		// once.
		String timeStr = AppUtils.formatDateTime(receiveTime);
		return timeStr;
	}

	/**
	 * 推送消息标题
	 */
	public String getMessageTitle() {
		// Default for kinds that do not override it, giving blank text instead of null; the three
		// getters below follow the same rule.
		return "";
	}

	public String getMessageSubTitle() {
		return "";
	}

	public String getMessageContentForDetailDisplay() {
		return "";
	}

	public String getMessageContentForListViewDisplay() {
		return "";
	}

	/**
	 * Only ReserveMessage among the shown subclasses overrides this one; the others inherit the
	 * empty string.
	 */
	public String getSimpleMessageContentForPushNotification() {
		return "";
	}

	/**
	 * 保存消息为已读
	 */
	public void saveMessageAsRead() {
		// The flag is set before update so the row written back already reads false; update
		// receives this whole object, so any other field changed in memory is written at the same
		// time.
		setIsNew(false);
		LPApplicationLike.getDBConnection().update(this);
	}

}
