/*
 * Handles the confirm of a text-input dialog that adds a goods group to the shop of
 * SelectGoodsTypeActivity. A trimmed, non-empty name that is not already in allGoodsTypes is
 * posted with shopNo to the addShopType endpoint, and AddShopTypeRequest completes the work when
 * the reply arrives. A blank or duplicate name only shows a toast, and the dialog is not dismissed
 * here.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.GoodsDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加分组输入确认回调
 */
class AddShopTypeCallback implements DialogUtils.InputConfirmListener {
    final SelectGoodsTypeActivity activity;

    AddShopTypeCallback(SelectGoodsTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputConfirm(final Dialog dialog, final String content) {
        // Blank or whitespace-only input goes to the else branch. Content itself must not be null,
        // because trim is called on it.
        if (!TextUtils.isEmpty(content.trim())) {

            String url = ServerConfig.toApiUrl("/ass/good/addShopType.json");
            JSONObject params = new JSONObject();
            // The duplicate check is an exact, case-sensitive match against the trimmed input. For
            // example, " Fruit " matches an existing Fruit and returns before any request is sent.
            for (GoodsDetail.ShopType type : activity.allGoodsTypes) {
                if (type.name.equals(content.trim())) {
                    activity.showToastText("您添加的分组已经存在");
                    return;
                }
            }

            try {
                params.put("shopNo", activity.shopNo);
                params.put("name", content.trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The untrimmed content and the dialog are passed on. AddShopTypeRequest trims the
            // text again and dismisses the dialog only on success.
            HttpClient.request(url, params, new AddShopTypeRequest(this, activity.context, content, dialog), true, true, true);
        } else {
            // activity.keyword is the toast text shown for empty input.
            activity.showToastText(activity.keyword);
        }
    }
}
