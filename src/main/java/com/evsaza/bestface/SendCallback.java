package com.evsaza.bestface;

import android.content.Context;
import android.os.Handler;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

/**
 * Handles submitting the bank card verification code.
 */
class SendCallback extends ApiCallback {

    final CommunityHongBaoSendActivity activity;

    SendCallback(CommunityHongBaoSendActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject originData) {
        super.onSuccess(originData);
        // Success sets tipShown so a later false send check may query once more. It also clears
        // loadingFlag.
        activity.tipShown = true;
        activity.loadingFlag = false;
        activity.queryPayStatus();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Every failure sets loadingFlag, so closing the code dialog next will not reopen the pay
        // dialog. 411151 returns to the pay dialog after 100 ms, and 400094 makes the verify
        // dialog ask for a new code. The message always shows.
        activity.loadingFlag = true;
        if (error.getCode() == 411151) {
            final Handler handler = new Handler();
            handler.postDelayed(new RetryRunnable(this), 100L);
        } else if (error.getCode() == 400094) {
            if (activity.verifyDialog != null) {
                activity.verifyDialog.markNeedResend();
            }
        }
        activity.showToastText(error.getMessage());
    }

}
