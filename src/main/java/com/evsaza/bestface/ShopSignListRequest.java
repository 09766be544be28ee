/*
 * Loads the candidate shop sign pictures for SelectShopSignActivity. Each URL string in the
 * reply's data array is appended to signPicUrls and also copied into a new imageUrls array of the
 * same length. The adapter is then notified and loading is hidden. A parse error or a failed
 * request shows the request-failed message.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店招列表请求回调
 */
class ShopSignListRequest extends ApiCallback {
    final SelectShopSignActivity activity;

    ShopSignListRequest(SelectShopSignActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        super.onSuccess(obj);
        try {
            String json = ApiCallback.nullsToEmpty(obj);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // imageUrls is rebuilt for each reply at the array's length, whereas signPicUrls is
            // only appended to here.
            activity.imageUrls = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is taken as a URL string and written at the same index in both
                // places.
                String url = (String) jsonArray.get(i);
                activity.signPicUrls.add(url);
                activity.imageUrls[i] = url;
            }
            activity.signAdapter.notifyDataSetChanged();
            activity.hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showLoadingMessageById(R.string.request_fail);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showLoadingMessageById(R.string.request_fail);
        // The server's message is also shown as a toast, except for network errors.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
    }
}
