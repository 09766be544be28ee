/*
 * Loads the recharge products for a phone number into three parallel lists in the activity (face
 * value, pay price and item id), so index i in each list refers to the same product. The info line
 * and price grid are updated only while the phone input has no focus, so results do not overwrite
 * the screen while the user is still typing. On every path dismissDialogTask is posted to run 100
 * ms later.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.view.View;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

class RechargeProductsCallback extends ApiCallback {
    final PhoneRechargeActivity activity;

    RechargeProductsCallback(PhoneRechargeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            JSONObject jsonData = response.getJSONObject("data");
            JSONArray array = jsonData.getJSONArray("data");
            activity.pendingNumber = jsonData.optString("url");
            activity.userPhone = jsonData.optString("operator");
            // All three lists are cleared together so they stay the same length.
            activity.priceList.clear();
            activity.realPriceList.clear();
            activity.itemIdList.clear();
            for (int i = 0; i < array.length(); i++) {
                activity.priceList.add(array.getJSONObject(i).optString("faceValue"));
                activity.realPriceList.add(array.getJSONObject(i).optString("payPrice"));
                activity.itemIdList.add(array.getJSONObject(i).optString("itemId"));
            }
            if (!activity.phoneInput.hasFocus()) {
                activity.priceSelectable = true;
                // When the entered phone equals the login user name, the operator text is wrapped
                // in an account-bound label; otherwise it is shown as is.
                activity.infoText.setText(LPApplicationLike.getUserName().equals(activity.phone) ? "账户绑定账号（" + activity.userPhone
                        + "）" : activity.userPhone);
                activity.infoText.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                activity.infoText.setVisibility(View.VISIBLE);
                activity.priceAdapter.notifyDataSetChanged();
            }
            activity.handler.postDelayed(activity.dismissDialogTask, 100);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.postDelayed(activity.dismissDialogTask, 100);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // On failure the prices become unselectable and the info line switches to an error colour:
        // code 4300 gets a busy message, any other code an operator-unsupported message.
        if (!activity.phoneInput.hasFocus()) {
            activity.priceSelectable = false;
            activity.infoText.setText((error.getCode() == 4300) ? "系统繁忙，请稍后再试" : "该运营商暂不能充值");
            activity.infoText.setTextColor(activity.getResources().getColor(R.color.color_fb5d5d));
            activity.infoText.setVisibility(View.VISIBLE);
            activity.priceAdapter.notifyDataSetChanged();
        }
        activity.handler.postDelayed(activity.dismissDialogTask, 100);
    }
}
