/*
 * Stores a reservation or pre-order notice in the reservemessage table, with buyer contact, shop,
 * goods JSON, order number and status columns. Its own type field, 0 for 预约 and 1 for 预定, hides
 * the base one, and the overridden getType and setType read and write it. The title and subtitle
 * getters branch on type and orderStatus. The detail getter parses the goods JSON into a
 * multi-line summary, and getOrderLink builds a detail page URL from the server root and the order
 * number.
 */
package com.evsaza.bestface.push.model;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.Table;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约消息, 包括预约和预定
 * 
 */
@Table("reservemessage")
public class ReserveMessage extends Message {

	private static final long serialVersionUID = 1L;

	/** 表中type列, 预约了type=0, 预定了type=1 */
	public static final String COL_TYPE = "type";

	/** 表中buyer_name列 */
	public static final String COL_USERNAME = "buyer_name";

	/** 表中title列 */
	public static final String COL_NAME = "title";

	/** 表中shop_num列 */
	public static final String COL_SHOP_NO = "shop_num";

	public static final String COL_ORDER_NO = "order_num";

	/** 表中shop_name列 */
	public static final String COL_SHOP_NAME = "shop_name";

	/** 表中shop_type列 */
	public static final String COL_SHOP_TYPE = "shop_type";

	/** 表中address列 */
	public static final String COL_AADDRESS = "address";

	/** 表中note列 */
	public static final String COL_NOTE = "note";

	/** 表中time列 */
	public static final String COL_TIME = "time";

	/** 表中phone列 */
	public static final String COL_PHONE = "phone";

	/** 表中goods列 */
	public static final String COL_GOODS = "goods";

	/** 表中pic_url列 */
	public static final String COL_PIC_URL = "pic_url";

	/** 表中_orderstatus列 */
	public static final String COL_ORDERSTATUS = "_orderstatus";

	/** 预约消息 */
	public static final int TYPE_Yuyue = 0;

	/** 预定消息 */
	public static final int TYPE_Yuding = 1;

	@Column(COL_USERNAME)
	@NotNull
	private String buyerName;

	/**
	 * Appended to the URL built by getOrderLink.
	 */
	@Column(COL_ORDER_NO)
	private String orderNo;

	@Column(COL_SHOP_NO)
	private String shoNo;

	@Column(COL_SHOP_NAME)
	private String shopName;

	@Column(COL_SHOP_TYPE)
	private int shopType;

	/**
	 * Hides Message.type and maps to column type rather than _type, so code that reads the
	 * inherited field directly does not see this value.
	 */
	@Column(COL_TYPE)
	private int type;

	@Column(COL_AADDRESS)
	private String address;

	@Column(COL_NOTE)
	private String note;

	@Column(COL_PHONE)
	private String phone;

	/**
	 * Reservation time as text; for type 0, getMessageContentForDetailDisplay overwrites it with
	 * the subdate from the goods JSON.
	 */
	@Column(COL_TIME)
	private String time;

	/**
	 * JSON array of goods objects with name and number keys, plus subdate for reservations, as
	 * read by the detail getter.
	 */
	@Column(COL_GOODS)
	private String goosJson;

	@Column(COL_NAME)
	@NotNull
	private String title;

	@Column(COL_PIC_URL)
	private String pictureUrl;

	/**
	 * For reservations, 40 to 43 select the new, confirmed, refused and cancelled texts in the
	 * title and subtitle getters.
	 */
	@Column(COL_ORDERSTATUS)
	@NotNull
	private int orderStatus;

	/**
	 * 消息标题
	 */
	@Override
	public String getMessageTitle() {
		// This local title hides the title field, so the stored title is not used here; for type 0
		// a status outside 40 to 43 leaves the empty string, while any other type gives 预定订单
		// whatever the status.
		String title = "";
		if (type == TYPE_Yuyue) {
			if (orderStatus == 40) {
				title = "预约订单";
			} else if (orderStatus == 41) {
				title = "预约订单-确认";
			} else if (orderStatus == 42) {
				title = "预约订单-拒绝";
			} else if (orderStatus == 43) {
				title = "预约订单-取消";
			}
		} else {
			title = "预定订单";
		}
		return title;
	}

	/**
	 * 消息标题下面的内容
	 */
	@Override
	public String getMessageSubTitle() {
		// Same branching as getMessageTitle, so the two always agree on which case applies.
		String subTitle = "";
		if (type == TYPE_Yuyue) {
			if (orderStatus == 40) {
				subTitle = "您有新的预约订单啦！";
			} else if (orderStatus == 41) {
				subTitle = "您的预约订单已经确认啦！";
			} else if (orderStatus == 42) {
				subTitle = "很抱歉，您的预约订单未通过审核喔。";
			} else if (orderStatus == 43) {
				subTitle = "您有预约订单被取消。";
			}
		} else {
			subTitle = "您有新的预定订单啦！";
		}
		return subTitle;
	}

	/***
	 * 第三方推送显示notification内容
	 */
	@Override
	public String getSimpleMessageContentForPushNotification() {
		StringBuilder content = new StringBuilder();
		// Uses the stored title field, not getMessageTitle; example: buyerName A, type 0, title T
		// gives A预约了[T].
		content.append(buyerName).append(type == TYPE_Yuyue ? "预约了" : "预定了")
				.append("[" + title + "]");
		return content.toString();
	}

	/**
	 * 消息详情
	 */
	@Override
	public String getMessageContentForDetailDisplay() {
		String shop = "";
		// Only shopType 1 reads as 官网; every other value, including the default 0, reads as 商城.
		if (shopType == 1) {
			shop = "官网";
		} else {
			shop = "商城";
		}
		String reserve = "";
		if (type == TYPE_Yuding) {
			reserve = "预定";
		} else {
			reserve = "预约";
		}
		StringBuffer goods = new StringBuffer();
		try {
			// A null goods string parses as an empty array, which leaves the goods text empty.
			JSONArray goodsArray = new JSONArray(goosJson == null ? "[]" : goosJson);
			for (int i = 0; i < goodsArray.length(); i++) {
				JSONObject object = goodsArray.optJSONObject(i);
				String name = object.optString("name", "");
				String number = object.optString("number", "");
				if (type == TYPE_Yuyue) {
					// Side effect: for reservations each element overwrites the time field, so the
					// last element's subdate wins and is also what getTime returns afterwards; a
					// missing key stores -1.
					time = object.optString("subdate", "-1");
				}
				// Example: [{name:A,number:2},{name:B,number:1}] builds A(数量2个),B(数量1个), with no
				// comma after the last item.
				goods.append(name).append("(数量").append(number).append("个)");
				if (i != goodsArray.length() - 1) {
					goods.append(",");
				}
			}
		} catch (JSONException e) {
			// On malformed JSON the goods read before the error are kept and the text is still
			// built.
			e.printStackTrace();
		}
		String reserveTime = "";
		try {
			reserveTime = time;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String content = "";
		// The address line appears only when address is non-empty and the note line only when note
		// is non-empty; otherwise the two texts are the same.
		if (!TextUtils.isEmpty(address)) {
			content = "您的" + shop + "[" + shopName + "]" + "发起的" + "[" + title
					+ "]，有新订单，信息如下: " + "\n联系人: " + buyerName + "\n联系人电话: "
					+ phone + "\n联系人地址: " + address + "\n" + reserve + "时间: "
					+ reserveTime + (TextUtils.isEmpty(note) ? "" : "\n备注: " + note)
					+ "\n商品详情: " + goods.toString() + "\n请尽快登录刷脸处理";
		} else {
			content = "您的" + shop + "[" + shopName + "]" + "发起的" + "[" + title
					+ "]，有新订单，信息如下: " + "\n联系人: " + buyerName + "\n联系人电话: "
					+ phone + "\n" + reserve + "时间: " + reserveTime
					+ (TextUtils.isEmpty(note) ? "" : "\n备注: " + note)
					+ "\n商品详情: " + goods.toString() + "\n请尽快登录刷脸处理";
		}
		return content;
	}

	/**
	 * 消息条目的内容
	 */
	@Override
	public String getMessageContentForListViewDisplay() {
		String reserve = "";
		try {
			reserve = time;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Here type 1 means 预定 and any other value 预约, and the note line is always present, unlike
		// in the detail text.
		String orderType = type == 1 ? "预定" : "预约";
		return "联系人: " + buyerName + "\n联系人电话: " + phone + "\n" + orderType
				+ "时间: " + reserve + "\n备注: " + note;
	}

	public String getOrderLink() {
		String orderLink = "";
		// Type 1 links to the reserveOrder detail page by reserveOrderNo; any other type links to
		// subscribeOrder by orderNo.
		if (type == 1) {
			orderLink = ServerConfig.getWapRoot()
					+ "/gw/reserveOrder/detail.htm?reserveOrderNo=" + orderNo;
		} else {
			orderLink = ServerConfig.getWapRoot()
					+ "/gw/subscribeOrder/detail.htm?orderNo=" + orderNo;
		}
		return orderLink;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getShoNo() {
		return shoNo;
	}

	public void setShoNo(String shoNo) {
		this.shoNo = shoNo;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getShopType() {
		return shopType;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	/**
	 * Overridden so that reads and writes through these accessors use this class's type column,
	 * not the inherited field.
	 */
	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getGoosJson() {
		return goosJson;
	}

	public void setGoosJson(String goosJson) {
		this.goosJson = goosJson;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

}
