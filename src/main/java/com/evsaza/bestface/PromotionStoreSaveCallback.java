/*
 * Completes a promotion store save. On success it closes the loading dialog, confirms with a
 * toast, hands the saved value back through returnShop and updates the cached card info with the
 * activity's shop type. On failure it toasts the server message and closes the dialog.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class PromotionStoreSaveCallback extends ApiCallback {
    final PromotionStoreSettingActivity activity;
    final String value;

    PromotionStoreSaveCallback(PromotionStoreSettingActivity activity, Context context, String value) {
        super(context);
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        LoadingDialog.dismiss();
        activity.showToastText("设置成功");
        activity.returnShop(value);
        String loginName = LPApplicationLike.getUserName();
        UserCard cardInfo = LPApplicationLike.getInstance().getCardInfo();
        // The cache is rewritten only when card info is loaded, stored under the current login
        // name as the card's string form.
        if (cardInfo != null) {
            cardInfo.setShopType(activity.shopType);
            InterfaceCacheData.saveCardInfo(loginName, cardInfo.toString());
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
        LoadingDialog.dismiss();
    }
}
