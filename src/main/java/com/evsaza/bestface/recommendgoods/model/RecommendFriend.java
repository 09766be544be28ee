/*
 * Builds one recommended friend from server JSON: profile fields plus an optional list of goods,
 * each parsed by the nested RecommendGoodItem. fromJson fills a new object through its setters,
 * and getViewType picks the list row type from whether any goods were parsed.
 */
package com.evsaza.bestface.recommendgoods.model;

import com.evsaza.bestface.support.list.ViewTyped;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFriend implements ViewTyped, Serializable {
	
	private String userId;
	private String loginAccount;
	private String userName;
	private int friendType;
	private String headUrl;
	private int prestige;
	private boolean certify;
	private String shopUrl;
	private List<RecommendGoodItem> goodsList;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setFriendType(int friendType) {
		this.friendType = friendType;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setPrestige(int prestige) {
		this.prestige = prestige;
	}

	public void setCertify(boolean certify) {
		this.certify = certify;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public void setGoodsList(List<RecommendGoodItem> goodsList) {
		this.goodsList = goodsList;
	}
	
	/**
	 * The opt getters never throw for a missing key: a missing string becomes "", a missing int 0
	 * and a missing boolean false.
	 */
	public static RecommendFriend fromJson(JSONObject json) {
		RecommendFriend friend = new RecommendFriend();
		friend.setUserId(json.optString("userId"));
		friend.setLoginAccount(json.optString("loginAccount"));
		friend.setUserName(json.optString("userName"));
		friend.setFriendType(json.optInt("friendType"));
		friend.setHeadUrl(json.optString("headUrl"));
		friend.setPrestige(json.optInt("prestige"));
		friend.setCertify(json.optBoolean("certify"));
		friend.setShopUrl(json.optString("shopUrl"));
		JSONArray goodsList = json.optJSONArray("goodsList");
		// An absent or empty array leaves goodsList null rather than an empty list.
		if (goodsList != null && goodsList.length() > 0) {
			List<RecommendGoodItem> list = new ArrayList<RecommendGoodItem>();
			for (int i = 0, size = goodsList.length(); i < size; i++) {
				JSONObject goodJson = goodsList.optJSONObject(i);
				// Entries that are not objects are skipped, so [{...}, 5] yields a one-item list.
				if (goodJson != null) {
					list.add(RecommendGoodItem.fromJson(goodJson));
				}
			}
			friend.setGoodsList(list);
		}
		return friend;
	}

	@Override
	public int getViewType() {
		// Type 0 when at least one good was parsed, otherwise 1. A list whose every entry was
		// skipped is empty, so it also gives 1.
		return goodsList != null && !goodsList.isEmpty() ? 0 : 1;
	}

	public static class RecommendGoodItem implements Serializable {
		
		private String goodsId;
		private String wapUrl;
		private String goodsPicUrl;
		private String goodsPriceStr;
		
		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}
		public void setWapUrl(String wapUrl) {
			this.wapUrl = wapUrl;
		}
		public void setGoodsPicUrl(String goodsPicUrl) {
			this.goodsPicUrl = goodsPicUrl;
		}
		public void setGoodsPriceStr(String goodsPriceStr) {
			this.goodsPriceStr = goodsPriceStr;
		}

		/**
		 * Missing keys become "", as in the outer fromJson.
		 */
		public static RecommendGoodItem fromJson(JSONObject json) {
			RecommendGoodItem item = new RecommendGoodItem();
			item.setGoodsId(json.optString("goodsId"));
			item.setWapUrl(json.optString("wapUrl"));
			item.setGoodsPicUrl(json.optString("goodsPicUrl"));
			item.setGoodsPriceStr(json.optString("goodsPriceStr"));
			return item;
		}

	}
	
}
