/*
 * Holds one recommended goods entry, as shown in lists and passed between screens, and is built
 * from server JSON by fromJson. fromJson copies each field with opt getters, so absent keys yield
 * 0, false, NaN for doubles or an empty string; goodsStatus and userId have explicit defaults
 * instead. Shop-specific keys take precedence: shopBuyNum over buyCount, and shopBuyerUrls over
 * buyerUrls. The buyer head URLs become the list that getViewType tests. Display names are
 * resolved lazily through FriendSettingsCache and cached in the object, and Serializable lets the
 * object travel as an Intent extra.
 */
package com.evsaza.bestface.recommendgoods;

import android.text.TextUtils;

import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.support.list.ViewTyped;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendGoods implements ViewTyped, Serializable {

	private long recommendId;
	private long goodsId;
	/**
	 * Filled from the same goodsId key as goodsId in fromJson, with an explicit default of 0.
	 */
	private long goodsIdValue;
	private String name;
	private String picUrl;
	/**
	 * minPriceStr, marketPriceStr and maxPriceStr hold doubles read by optDouble, so a missing key
	 * leaves NaN.
	 */
	private double minPriceStr;
	private double marketPriceStr;
	private int salesCount;
	private int inventory;
	private int likeCount;
	private String remark;
	private boolean checked;
	private double maxPriceStr;
	private long recommendTime;
	private boolean selected;
	/**
	 * Defaults to 1, and fromJson also falls back to 1 when goodsStatus is absent.
	 */
	private int goodsStatus = 1;
	private boolean praised;
	private String loginAccount;
	private int friendType;
	private String picUrl1;
	private String picUrl2;
	private String picUrl3;
	private String goodsName;
	private String userName;
	private String headUrl;
	private int prestige;
	private String shopUrl;
	private String wapUrl;
	private boolean certified;
	private String goodsPicUrl;
	private int commonCount;

	/**
	 * Head image URLs of buyers. This is null when the JSON had none, which getViewType treats the
	 * same as an empty list.
	 */
	private List<String> buyerUrls;
	private String goodsPriceStr;
	/**
	 * Separate from marketPriceStr: it is filled from the marketPrice key and exposed as text by
	 * getMarketPriceText.
	 */
	private double marketPrice;
	private int buyCount;
	private int isBuy;

	/**
	 * Cached result of getDisplayName, empty until first resolved.
	 */
	private String displayName;
	private int commonFriendNum;
	private long userId;
	private boolean hasShopBuyNum;
	private String shopId;

	public String getWapUrl() {
		return wapUrl;
	}
	
	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public long getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(long recommendId) {
		this.recommendId = recommendId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public double getMinPrice() {
		return minPriceStr;
	}

	public void setMinPrice(double min) {
		this.minPriceStr = min;
	}

	public double getMarketPriceStr() {
		return marketPriceStr;
	}

	public void setMarketPriceStr(double marketPriceStr) {
		this.marketPriceStr = marketPriceStr;
	}

	public int getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public long getRecommendTime() {
		return recommendTime;
	}

	public void setRecommendTime(long recommendTime) {
		this.recommendTime = recommendTime;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setMaxPrice(double maxPriceStr) {
		this.maxPriceStr = maxPriceStr;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(int goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	@Override
	public int getViewType() {
		// Two view types: 0 when at least one buyer URL exists, and 1 when buyerUrls is null or
		// empty.
		return buyerUrls == null  || buyerUrls.isEmpty() ? 1 : 0;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFriendType(int friendType) {
		this.friendType = friendType;
	}

	public String getPicUrl1() {
		return picUrl1;
	}

	public void setPicUrl1(String picUrl1) {
		this.picUrl1 = picUrl1;
	}

	public String getPicUrl2() {
		return picUrl2;
	}

	public void setPicUrl2(String picUrl2) {
		this.picUrl2 = picUrl2;
	}

	public String getPicUrl3() {
		return picUrl3;
	}

	public void setPicUrl3(String picUrl3) {
		this.picUrl3 = picUrl3;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	/**
	 * Any friendType other than 1 gets the second label, including the 0 that fromJson stores for
	 * a missing key.
	 */
	public String getFriendTypeText() {
		return friendType == 1 ? "一度好友" : "二度好友";
	}

	/**
	 * like and unlike keep likeCount and praised in step; callers pick one based on isPraised, as
	 * the praise callback does.
	 */
	public void like() {
		likeCount++;
		praised = true;
	}

	public void unlike() {
		likeCount--;
		praised = false;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public boolean isCertified() {
		return certified;
	}

	public void setCertified(boolean certified) {
		this.certified = certified;
	}

	public int getPrestige() {
		return prestige;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public int getCommonCount() {
		return commonCount;
	}

	public void setCommonCount(int commonCount) {
		this.commonCount = commonCount;
	}

	public int getCommonFriendNum() {
		return commonFriendNum;
	}

	public void setCommonFriendNum(int commonFriendNum) {
		this.commonFriendNum = commonFriendNum;
	}

	public String getGoodsPicUrl() {
		return goodsPicUrl;
	}

	public void setGoodsPicUrl(String goodsPicUrl) {
		this.goodsPicUrl = goodsPicUrl;
	}

	public String getGoodsPriceStr() {
		return goodsPriceStr;
	}

	public void setGoodsPriceStr(String goodsPriceStr) {
		this.goodsPriceStr = goodsPriceStr;
	}

	/**
	 * Formats the double with String.valueOf, so 12 prints as "12.0" and a missing value as "NaN".
	 */
	public String getMarketPriceText() {
		return String.valueOf(marketPrice);
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}


	public List<String> getBuyerUrls() {
		return buyerUrls;
	}

	public void setBuyerUrls(List<String> buyerUrls) {
		this.buyerUrls = buyerUrls;
	}

	/**
	 * Resolution order: the cached displayName, then the name FriendSettingsCache has for
	 * loginAccount, then userName. The result is stored, so later calls skip the cache lookup
	 * unless the stored result is empty.
	 */
	public String getDisplayName() {
		if (!TextUtils.isEmpty(displayName)){
			return displayName;
		}
		displayName = FriendSettingsCache.getDisplayName(loginAccount);
		if (TextUtils.isEmpty(displayName)) {
			displayName = userName;
		}
		return displayName;
	}

	public long getGoodsIdValue() {
		return goodsIdValue;
	}

	public void setGoodsIdValue(long goodsIdValue) {
		this.goodsIdValue = goodsIdValue;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	public String getShopId() {
		return shopId;
	}
	
	/**
	 * Builds an item from one element of a list reply; json must be non-null because opt calls are
	 * made on it directly.
	 */
	public static RecommendGoods fromJson(JSONObject json) {
		RecommendGoods item = new RecommendGoods();
		item.setRecommendId(json.optLong("recommendId"));
		item.setGoodsId(json.optLong("goodsId"));
		item.setName(json.optString("name"));
		item.setPicUrl(json.optString("picUrl"));
		item.setMinPrice(json.optDouble("minPriceStr"));
		item.setMaxPrice(json.optDouble("maxPriceStr"));
		item.setMarketPriceStr(json.optDouble("marketPriceStr"));
		item.setInventory(json.optInt("inventory"));
		item.setSalesCount(json.optInt("salesCount"));
		item.setUserId(json.optLong("userId", 0));
		item.setLikeCount(json.optInt("likeCount"));
		item.setRemark(json.optString("remark"));
		item.setRecommendTime(json.optLong("recommendTime"));
		// Falls back to 1, matching the field default, instead of optInt's usual 0.
		item.setGoodsStatus(json.optInt("goodsStatus", 1));
		item.setLoginAccount(json.optString("loginAccount"));
		item.setFriendType(json.optInt("friendType"));
		item.setPicUrl1(json.optString("picUrl1"));
		item.setPicUrl2(json.optString("picUrl2"));
		item.setPicUrl3(json.optString("picUrl3"));
		item.setPrestige(json.optInt("prestige"));
		item.setShopUrl(json.optString("shopUrl"));
		// The praise state arrives under the ifPraise key, and certification under certify.
		item.setPraised(json.optBoolean("ifPraise", false));
		item.setGoodsName(json.optString("goodsName"));
		item.setUserName(json.optString("userName"));
		item.setHeadUrl(json.optString("headUrl"));
		item.setWapUrl(json.optString("wapUrl"));
		item.setGoodsIdValue(json.optLong("goodsId",0));
		item.setIsBuy(json.optInt("isBuy"));
		item.setCertified(json.optBoolean("certify"));
		item.setGoodsPicUrl(json.optString("goodsPicUrl"));
		item.setGoodsPriceStr(json.optString("goodsPriceStr"));
		item.setMarketPrice(json.optDouble("marketPrice"));
		item.setCommonFriendNum(json.optInt("commonFriendNum"));
		// The buy count prefers shopBuyNum when that key is present; see getBuyCountFromJson.
		item.setBuyCount(getBuyCountFromJson(json));
	
		item.shopId = json.optString("shopId");
		if(json.has("shopBuyNum")) {
			item.hasShopBuyNum = false;
		}else 
		item.hasShopBuyNum = true;
		// Only object entries are read, and their headUrl is kept while other entries are skipped.
		// An absent or empty array leaves buyerUrls null.
		JSONArray buyerUrls = getBuyerUrlsFromJson(json);
		if(buyerUrls!= null && buyerUrls.length() > 0) {
			int size = buyerUrls.length();
			List<String> buyer = new ArrayList<String>();
			for(int i=0 ; i < size ; i++) {
				JSONObject jsonObject = buyerUrls.optJSONObject(i);
				if(jsonObject != null)
					buyer.add(jsonObject.optString("headUrl"));
			}
			item.setBuyerUrls(buyer);
		}
		return item;
	}
	
	/**
	 * shopBuyNum wins whenever the key exists, even if its value is 0; otherwise buyCount is used,
	 * or 0 when that is absent.
	 */
	public static int getBuyCountFromJson(JSONObject json) {
		if(json.has("shopBuyNum"))
			return json.optInt("shopBuyNum");
		
		return json.optInt("buyCount");
	}
	
	/**
	 * Same precedence as the buy count: shopBuyerUrls if that key exists, otherwise buyerUrls.
	 * Returns null when the chosen key is missing or is not an array.
	 */
	public static JSONArray getBuyerUrlsFromJson(JSONObject json) {
		if(json.has("shopBuyerUrls"))
			return json.optJSONArray("shopBuyerUrls");
		return json.optJSONArray("buyerUrls");
	}

}
