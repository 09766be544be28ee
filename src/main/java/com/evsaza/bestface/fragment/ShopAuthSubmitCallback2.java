/*
 * Handles the server reply to the certification submit. On success it updates the cached profile
 * with the auth type, then opens the returned pay page or asks the activity to reload. A user with
 * status 3 is set to level 1 and reloaded without a pay page. On failure, code 1021 is passed to
 * the activity and any other error is shown as a toast.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.EditShopAuthActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.Item;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

final class ShopAuthSubmitCallback2 extends ApiCallback {
    final ShopAuthStep2Fragment fragment;
    ShopAuthSubmitCallback2(ShopAuthStep2Fragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // Assumes the profile has at least one album item. That item's group index is set from
        // authType only while it is 0, and the shop-changed flag is raised only then.
        Item item = LPApplicationLike.getInstance().getUserInfo()
                .getAlbums().get(0);
        if (item.getGroupIndex() == 0) {
            item.setGroupIndex(fragment.authType);

            com.evsaza.bestface.location2.AppState.getInstance().shopInfoChanged = true;
        }
        LPApplicationLike.getInstance().getUserInfo()
                .setRank(fragment.authType);
        String jsonText = ApiCallback.nullsToEmpty(json);
        // A parse error here is swallowed, so neither the pay page nor the reload runs.
        try {
            JSONObject jsonO = new JSONObject(jsonText);
            // If "data" is missing, payUrl is treated as empty.
            JSONObject data = jsonO.optJSONObject("data");
            String payUrl = data == null ? "" : data.optString("payUrl",
                    "");
            // Example: with status 0 and a non-empty payUrl the pay page opens; with an empty
            // payUrl the activity reloads.
            if (fragment.authStatus != 3) {
                if (!TextUtils.isEmpty(payUrl)) {
                    com.evsaza.bestface.location2.AppState.getInstance().payPageOpened = true;
                    WebViewActivity.open(fragment.getActivity(), "",
                            ServerConfig.toWapUrl(payUrl), false);
                } else {
                    ((EditShopAuthActivity) fragment.getActivity()).onReload();
                }
            } else {
                LPApplicationLike.getInstance().getUserInfo()
                        .setLevel(1);
                ((EditShopAuthActivity) fragment.getActivity()).onReload();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        if (requestError.getCode() == 1021) {
            ((EditShopAuthActivity) fragment.getActivity()).onSubmitRejected();
            return;
        }
        fragment.showToastText(requestError.getMessage());
    }
}
