/*
 * Handles the wallet balance payment request. Success queries the payment status; each failure is
 * logged to MobclickAgent with its code and then handled by code.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RemainPayCallback2 extends ApiCallback {
    
    final SendBNHongBaoActivity activity;
    
    RemainPayCallback2(SendBNHongBaoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        activity.queryPayStatus();
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        int code = error.getCode();
        Map<String, String> map = new HashMap<String, String>();
        map.put("failedCode", "" + code);
        MobclickAgent.onEvent(activity, "hongBaoPayByRemainFailed", map);
        // Code 2500 opens the no-password dialog with payMode 1, 2501 and 1508 go to
        // showWalletError with the message, and 1004 still queries the payment status. Any other
        // code only shows a toast.
        if (code == 2500) {
            activity.payMode = 1;
            activity.showNoPasswordDialog(null);
        } else if (code == 2501 || code == 1508) {
            activity.showWalletError(code, error.getMessage());
        } else if (code == 1004) {
            activity.queryPayStatus();
        } else {
            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
