/*
 * Completes an add-to-favorites request from the chat screen. On success it sets the shared
 * AppState flag so the favorites list reloads, then confirms with a toast. On failure it logs,
 * then toasts either a fixed network string or the server's message.
 */
package com.evsaza.bestface.im;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.Logger;

import org.json.JSONObject;

/**
 * 收藏回调Callback
 *
 */
class FavoriteCallback extends ApiCallback {
	final ChatActivity activity;

    FavoriteCallback(ChatActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The base success handling runs before the shared flag and the activity field change.
        super.onSuccess(response);
        // 收藏成功后,标记收藏数据需要刷新
        AppState.getInstance().needRefreshFavorites = true;
        // favoriteTask is cleared on both success and failure, so the activity holds no request
        // after either outcome.
        activity.favoriteTask = null;
        //在[我-收藏]中可查看我的收藏
        activity.showToastText("收藏成功，在[我-收藏]中可查看我的收藏");
    }

    @Override
    public void onFailure(RequestError error) { 
        super.onFailure(error);
        activity.favoriteTask = null;
        // The log line is written for every failure, whether or not it is a network error.
        Logger.debug(ChatActivity.class, "add  favorite failed!");
        // 网络错误时显示通用提示,否则显示返回的错误描述
        if(error.isNetworkError())
        	activity.showToastResId(R.string.request_fail);
        else
        	activity.showToastText(error.getMessage());
    }
}
