/*
 * Handles the server reply to a request to become a sub-shop of another company, updating the
 * screen and the stored user info. On success it stores the head company's phone and then branches
 * on the reply's errorCode. Zero marks the result OK, flags the user as having a head company and
 * reloads the bind status, and known negative codes show a message. On failure it shows a network
 * or server message and dismisses the shared loading dialog.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 申请成为分公司请求回调 */
class ApplyChildShopRequestCallback extends ApiCallback {

    /**
     * Screen that sent the request; it receives the result code, the toasts and the status reload.
     */
    final ApplyToBeChildShopActivity activity;

    ApplyChildShopRequestCallback(
            ApplyToBeChildShopActivity activity,
            Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        super.onSuccess(data);
        try {
            // getJSONObject throws when "data" is missing, which lands in the catch below, so such
            // a reply changes nothing.
            JSONObject object = data.getJSONObject("data");
            //存总公司的手机号
            LPApplicationLike.getInstance().getUserInfo().setSuperPhone(object.optString("superPhone"));
            // optLong yields 0 when errorCode is absent, so a reply without it is handled as
            // success; codes not listed below are ignored without any message.
            long errorCode = object.optLong("errorCode");
            if(errorCode == 0){
                activity.setResult(Activity.RESULT_OK);
                //设置有总公司
                LPApplicationLike.getInstance().getUserInfo().setStarred(true);
                activity.loadBindStatus();
            }else if(errorCode == -1911 || errorCode == -1922){
                Toast.makeText(activity.context,"不能申请成为自己的分公司",Toast.LENGTH_SHORT).show();
            }else if(errorCode == -1921){
                Toast.makeText(activity.context,"你已与该公司解除关系，无法申请",Toast.LENGTH_SHORT).show();
            }else if(errorCode == -1401 || errorCode == -1906){
                activity.showToastText("该公司已被冻结，暂不能申请成为代理");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (error.isNetworkError()) {
            activity.showToastText("申请失败，请稍后重试");
        } else {
            activity.showToastText(error.getMessage());
        }
        LoadingDialog.dismiss();
    }
}
