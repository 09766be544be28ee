/*
 * Reads the "data" object from a user card response, caches it under the current user name and
 * passes it to MeFragment.applyUserJson. On failure, the showError flag chooses between the
 * fragment's loading-view error and a toast.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class UserCardCallback extends ApiCallback {
    final MeFragment fragment;
    /**
     * 是否显示错误提示界面，如果否则toast提示。
     */
    final boolean showError;

    UserCardCallback(final MeFragment fragment, final Context context, final boolean showError) {
        super(context);
        this.fragment = fragment;
        this.showError = showError;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            final String jsonStr = ApiCallback.nullsToEmpty(jsonObject);
            final JSONObject userCardData = new JSONObject(jsonStr).getJSONObject("data");
            // 将数据缓存到本地
            InterfaceCacheData.saveUserCardData(LPApplicationLike.getUserName(),
                    userCardData.toString());
            fragment.applyUserJson(userCardData);
        } catch (final JSONException e) {
            e.printStackTrace();
            if (showError) {
                fragment.showLoadingMessage(fragment.loadingView,
                        R.string.get_usercard_info_failed);
            } else {
                // A parse failure toasts the generic network error string, while a request
                // failure, handled below, toasts the server's own message.
                fragment.showToastRes(R.string.network_error);
            }
        }
    }

    @Override
    public void onFailure(final RequestError requestError) {
        super.onFailure(requestError);
        if (showError) {
            fragment.showLoadingMessage(fragment.loadingView,
                    R.string.get_usercard_info_failed);
        } else {
            fragment.showToastText(requestError.getMessage());
        }
    }
}
