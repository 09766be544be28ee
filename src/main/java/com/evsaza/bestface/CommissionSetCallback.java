/*
 * Handles the reply to a goods commission rate update. Success shows a toast, notifies the goods
 * adapter and starts a list refresh. Failure closes the loading dialog, then shows a fixed message
 * for network errors or the server's message for any other error.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.net.LoadingDialog;

import org.json.JSONObject;

class CommissionSetCallback extends ApiCallback {
    final SpecificSelectGoodsCommissionActivity activity;

    CommissionSetCallback(SpecificSelectGoodsCommissionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.activity.showToastText("商品佣金设置成功");
        this.activity.goodsAdapter.notifyDataSetChanged();
        this.activity.goodsList.startRefreshing();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        if (error.isNetworkError()) {
            this.activity.showToastText("修改失败");
        } else {
            this.activity.showToastText(error.getMessage());
        }
    }
}
