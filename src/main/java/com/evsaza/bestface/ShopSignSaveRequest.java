/*
 * Handles the reply to saving the chosen shop sign picture for SelectShopSignActivity. On success
 * it returns the picture as a full resource URL in the picUrl extra as the OK result and finishes
 * the screen. On failure it shows either the server's message or a fixed failure toast. The
 * loading dialog is dismissed in onSuccess, onFailure and onFinish.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 店招保存请求回调
 */
class ShopSignSaveRequest extends ApiCallback {
    final SelectShopSignActivity activity;
    /**
     * The picture path as sent to the server. It is expanded with toResourceUrl only when it is
     * returned.
     */
    final String picUrl;

    ShopSignSaveRequest(SelectShopSignActivity activity, Context context, String picUrl) {
        super(context);
        this.activity = activity;
        this.picUrl = picUrl;
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // A server's error shows its message; a network error gets the fixed failure toast.
        LoadingDialog.dismiss();
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            Toast.makeText(activity.context, "店铺招牌设置失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(JSONObject obj) {
        super.onSuccess(obj);
        LoadingDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("picUrl", ServerConfig.toResourceUrl(picUrl));
        // setResult comes before finish, so the caller receives the picUrl extra.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dismissing here as well closes the dialog at the end of the request, whichever of the
        // other callbacks ran before.
        LoadingDialog.dismiss();
    }
}
