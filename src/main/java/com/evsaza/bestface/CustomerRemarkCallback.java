/*
 * Handles the reply to saving a customer remark. On success it hands the edited text back to the
 * caller and closes the screen. On failure it shows the server's message and leaves the screen
 * open.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * 保存客户备注的回调
 */
class CustomerRemarkCallback extends ApiCallback {
    final ModifyTextInfoActivity activity;
    
    CustomerRemarkCallback(ModifyTextInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        Intent data = new Intent();
        // The remark is read from the input box when the reply arrives, not when the request was
        // sent, so that text is what the caller receives.
        data.putExtra("customerRemark", activity.inputEdit.getText().toString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.showToastText(error.getMessage());
    }
}
