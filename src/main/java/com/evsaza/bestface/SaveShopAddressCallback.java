/*
 * Handles the save-shop-address response for LocateShopAddressActivity. A failure shows the server
 * message as a toast, or a fixed message for network errors. On success the result depends on the
 * activity's type, and both branches finish the activity with RESULT_OK.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class SaveShopAddressCallback extends ApiCallback {
    final LocateShopAddressActivity activity;
    final String shopAddress;

    SaveShopAddressCallback(final LocateShopAddressActivity activity, final Context context, final String shopAddress) {
        super(context);
        this.activity = activity;
        this.shopAddress = shopAddress;
    }

    @Override
    public void onFailure(final RequestError requestError) {
        super.onFailure(requestError);
        // Errors that are not network errors show their own message. Only network errors fall
        // through to the fixed text.
        if (!requestError.isNetworkError()) {
            this.activity.showToastText(requestError.getMessage());
            return;
        }
        this.activity.showToastText("保存店铺地址失败");
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        // Type 1 returns the address details to the caller in the result intent instead of writing
        // them to application state.
        if (this.activity.type == 1) {
            final Intent intent = new Intent();
            intent.putExtra("shop_address", this.shopAddress);
            intent.putExtra("address_district", this.activity.district);
            intent.putExtra("address_latitude", this.activity.latitude);
            intent.putExtra("address_longitude", this.activity.longitude);
            intent.putExtra("address_circle", this.activity.businessCircle);
            // The extras carry the saved address, district, coordinates and business circle.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            return;
        }
        // Any other type writes latitude, longitude and the address into the application's card
        // info, then returns RESULT_OK without extras.
        LPApplicationLike.getInstance().getCardInfo().setBalance(this.activity.latitude);
        LPApplicationLike.getInstance().getCardInfo().setRating(this.activity.longitude);
        LPApplicationLike.getInstance().getCardInfo().setRemark(this.shopAddress);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
