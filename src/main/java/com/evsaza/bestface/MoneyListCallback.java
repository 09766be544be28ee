/*
 * Receives the money list response. It caches the raw JSON in GlobalSettings, marks the list
 * cached on the user info, and lets the activity parse it.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class MoneyListCallback extends ApiCallback {
    
    final SendBNHongBaoActivity activity;
    
    MoneyListCallback(SendBNHongBaoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        String listJson = ApiCallback.nullsToEmpty(json);
        GlobalSettings.saveHongBaoMoneyListJSON(listJson);
        LPApplicationLike.getInstance().getUserInfo().setMoneyListCached(true);
        activity.parseMoneyList(listJson);
        // If parsing left moneyListJson empty, the activity falls back to showing a random wish.
        if (TextUtils.isEmpty(activity.moneyListJson)) {
            activity.showRandomWish();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        // A failure only shows the error message, and the cached flag and stored JSON stay as they
        // were.
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
