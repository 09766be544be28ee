/*
 * Handles the user-card API response by comparing the fresh data object with a cached JSON string.
 * It updates when no cache was passed, or when the cached text is non-empty and differs from the
 * fresh data. An update stores the new JSON via FriendInfoFetcher, parses it into the activity,
 * and then refreshes the background and the card fragment, in that order. Failures show the error
 * message unless the request was made silent.
 */
package com.evsaza.bestface.usercard;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 用户名片API请求结果回调
 */
class UserCardRequestCallback extends ApiCallback {

    final UserCardActivity activity;
    final String cachedJson;
    final boolean silent;

    UserCardRequestCallback(UserCardActivity activity, Context context,
                            String cachedJson, boolean silent) {
        super(context);
        this.activity = activity;
        this.cachedJson = cachedJson;
        this.silent = silent;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            // Any parsing error, including a missing data object, is caught and only printed, so
            // the card currently shown stays as it is.
            JSONObject dataJson = new JSONObject(
                    ApiCallback.nullsToEmpty(response)).getJSONObject("data");
            if (cachedJson == null || (!TextUtils.isEmpty(cachedJson)
                    && !cachedJson.equals(dataJson.toString()))) {
                FriendInfoFetcher.updateUserInfoJson(
                        activity.cardInfo.getLoginAccount(), dataJson.toString());
                activity.parseCardInfo(dataJson);
                activity.refreshBackground();
                activity.showCardFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!silent) {
            activity.showToastText(error.getMessage());
        }
    }
}
