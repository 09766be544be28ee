package com.evsaza.bestface.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.evsaza.bestface.config.ServerConfig;

public class Coupon implements Serializable {

	private long couponId;
	private int value;
	private int suitToUse;
	private int quota;
	private int usedCount;
	private int status;
	private long startTime;
	private long endTime;
	private int receiveCount;
	private int limitPerUser;
	private String coupUrl;
	private String shopName;
	private String shopPicUrl;
	
	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopPicUrl() {
		return shopPicUrl;
	}

	public void setShopPicUrl(String shopPicUrl) {
		this.shopPicUrl = shopPicUrl;
	}

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getSuitToUse() {
		return suitToUse;
	}

	public void setSuitToUse(int suitToUse) {
		this.suitToUse = suitToUse;
	}

	public int getQuota() {
		return quota;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public void setUsedCount(int usedCount) {
		this.usedCount = usedCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getReceiveCount() {
		return receiveCount;
	}

	public void setReceiveCount(int receiveCount) {
		this.receiveCount = receiveCount;
	}

	public int getLimitPerUser() {
		return limitPerUser;
	}

	public void setLimitPerUser(int limitPerUser) {
		this.limitPerUser = limitPerUser;
	}

	public String getCoupUrl() {
		return coupUrl;
	}

	public void setCoupUrl(String coupUrl) {
		this.coupUrl = coupUrl;
	}

	@Override
	public String toString() {
		// Example: value 5 and suitToUse 50 are written as 500 and 5000. If a put fails, the
		// prefix is still returned with whatever keys were added before the failure.
		JSONObject json = new JSONObject();
		try {
			json.put("value", value * 100);
			json.put("suitToUse", suitToUse * 100);
			json.put("coupUrl", coupUrl);
			json.put("shopName", shopName);
			json.put("shopPicUrl", shopPicUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "lpprotocol://coupon/" + json.toString();
	}

	/**
	 * Always returns a non-null Coupon. A null string, or one without the prefix, yields an empty
	 * coupon with zero numbers and null strings.
	 */
	public static Coupon parse(String couponStr) {
		Coupon coupon = new Coupon();
		if (couponStr != null && couponStr.startsWith("lpprotocol://coupon/")) {
			couponStr = couponStr.substring("lpprotocol://coupon/".length());
			try {
				JSONObject json = new JSONObject(couponStr);
				// The number is read through optString and Integer.parseInt, so a missing key
				// gives "" and a NumberFormatException. The catch below then leaves this field and
				// every later one unset. Example: "500" gives 5, and "550" also gives 5 because
				// the division truncates.
				coupon.setValue(Integer.parseInt(json.optString("value")) / 100);
				coupon.setSuitToUse(Integer.parseInt(json
						.optString("suitToUse")) / 100);
				coupon.setCoupUrl(json.optString("coupUrl"));
				coupon.setShopName(json.optString("shopName"));
				// Unlike the other strings, the picture value is passed through
				// ServerConfig.toResourceUrl before it is stored.
				coupon.setShopPicUrl(ServerConfig.toResourceUrl(json.optString("shopPicUrl")));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		return coupon;
	}

}
