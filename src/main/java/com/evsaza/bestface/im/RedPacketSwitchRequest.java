/*
 * Reads an on/off switch from the server reply. It keeps the value both on the activity as
 * newYearEnabled and in preferences through PrefsStore.
 */
package com.evsaza.bestface.im;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送红包开关回调
 *
 */
class RedPacketSwitchRequest extends ApiCallback {
	final ChatActivity activity;

    RedPacketSwitchRequest(ChatActivity chatActivity, Context context) {
        super(context);
        this.activity = chatActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // 解析大牛红包开关请求结果,更新当前的大牛红包开关
        String json = ApiCallback.nullsToEmpty(response);
        try {
        	JSONObject result = new JSONObject(json);
            JSONObject data = result.optJSONObject("data");
            // 获取当前是否开启大牛红包
            activity.newYearEnabled = data != null && data.optInt("status", -1) == 1;
            // The preference is saved from the field just set, so both hold the same value. When
            // the reply fails to parse, neither is changed.
            PrefsStore.saveOpenBNHongBao(activity.context, activity.newYearEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure leaves the current newYearEnabled value as it was.
     */
    @Override
    public void onFailure(RequestError error) {
    }
}
