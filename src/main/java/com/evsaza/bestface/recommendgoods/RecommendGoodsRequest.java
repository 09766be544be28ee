/*
 * Sends add, edit, remove and cancel actions for recommended goods to one save-or-edit endpoint;
 * they differ only in the type code and in which ids and remark go in the body. saveRecommendGoods
 * leaves out a recommendId or goodsId of 0 and a null or empty remark, so callers pass 0 or "" for
 * fields that do not apply. The body is then handed to HttpClient.request with the given callback.
 */
package com.evsaza.bestface.recommendgoods;

import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsRequest {

	private static int TYPE_REMOVE = 1;
	private static int TYPE_ADD = 2;
	private static int TYPE_EDIT = 3;
	private static int TYPE_REFRESH = 4;
	
	public static void addRecommendGoods(long goodsId, String remark, ApiCallback callback) {
		saveRecommendGoods(goodsId, 0, remark, TYPE_ADD, callback);
	}
	
	/**
	 * Cancel sends type TYPE_REFRESH (4) with only the recommendId.
	 */
	public static void cancelRecommendGoods(long recommendId, ApiCallback callback) {
		saveRecommendGoods(0, recommendId, "", TYPE_REFRESH, callback);
	}

	public static void removeRecommendGoods(long recommendId, ApiCallback callback) {
		saveRecommendGoods(0, recommendId, "", TYPE_REMOVE, callback);
	}

	public static void editRecommendGoods(long goodsId, long recommendId, String remark, ApiCallback callback) {
		saveRecommendGoods(goodsId, recommendId, remark, TYPE_EDIT, callback);
	}

	public static void saveRecommendGoods(long goodsId, long recommendId, String remark, int type, ApiCallback callback) {
		String uri = ServerConfig.toApiUrl("/ass/good//saveOrEditRecommendGoods.json");
		JSONObject json = new JSONObject();
		try {
			if (recommendId != 0)
				json.put("recommendId", recommendId);
			if (goodsId != 0) {
				json.put("goodsId", goodsId);
			}
			json.put("type", type);
			if (!TextUtils.isEmpty(remark))
				json.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();			
		}
		HttpClient.request(uri, json, callback, true, true, true);
	}
}
