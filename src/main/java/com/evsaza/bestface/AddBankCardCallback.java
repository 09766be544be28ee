/*
 * Handles the add-bank-card response for CommunityHongBaoSendActivity. A zero code turns the
 * returned addBankUrl into a wap URL with ServerConfig.toWapUrl and opens it in WebViewActivity.
 * Any other code passes the code and message to the activity's pay error handler.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class AddBankCardCallback extends ApiCallback {

    final CommunityHongBaoSendActivity activity;

    AddBankCardCallback(CommunityHongBaoSendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject originData) {
        super.onSuccess(originData);
        // A missing data object throws at the first read, and the catch only prints it, so no page
        // opens and no error is shown.
        try {
            // Null url and msg values are read as empty text. A code of 0, or
            // a missing code, opens the page.
            JSONObject json = originData;
            JSONObject data = json.optJSONObject("data");
            final int code = data.optInt("code");
            if (code == 0) {
                String url = ServerConfig.toWapUrl(data.isNull("addBankUrl") ? "" : data.optString("addBankUrl"));
                WebViewActivity.open(activity.context, "添加银行卡", url, false);
            } else {
                activity.handlePayError(code, data.isNull("msg") ? "" : data.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
