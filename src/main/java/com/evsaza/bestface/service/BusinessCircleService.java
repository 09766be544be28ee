package com.evsaza.bestface.service;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生意圈接口。
 */
public class BusinessCircleService {

	/**
	 * 把一条消息（文本或 lpprotocol:// 链接，如声望）作为文字动态发到自己的生意圈，与 ContentSendActivity
	 * 发布文字动态用同一个接口（contentType 1）。
	 */
	public static void share(Context context, String content, ApiCallback callback) {
		String url = ServerConfig.toApiUrl("/ass/community/new/my/msg/add.json");
		JSONObject params = new JSONObject();
		try {
			params.put("content", content);
			params.put("contentType", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, callback, true, true, false);
	}
}
