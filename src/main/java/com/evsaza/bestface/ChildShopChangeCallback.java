/*
 * Handles the result of replacing a branch from ChildShopListActivity. On success it toasts a
 * success message, raises the shared childShopChanged flag, and finishes with RESULT_OK carrying
 * subbranchId and isChoiceP. On failure it toasts the message, and error code 1930 is also treated
 * as a change: the screen finishes with isChoiceP true and no subbranchId.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class ChildShopChangeCallback extends ApiCallback {

    final ChildShopListActivity activity;
    final ShopBase item;
    final int choice;

    ChildShopChangeCallback(ChildShopListActivity activity, Context context, ShopBase item, int choice) {
        super(context);
        this.activity = activity;
        this.item = item;
        this.choice = choice;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        activity.showToastText("更换成功");
        AppState.getInstance().childShopChanged = true;
        Intent data = new Intent();
        data.putExtra("subbranchId", item.getCreateTime());
        // isChoiceP is true only when choice is 0.
        data.putExtra("isChoiceP", choice == 0);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
        // Only this code ends the screen on failure; any other error leaves the user on the list.
        if (error.getCode() == 1930) {
            AppState.getInstance().childShopChanged = true;
            Intent data = new Intent();
            data.putExtra("isChoiceP", true);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
