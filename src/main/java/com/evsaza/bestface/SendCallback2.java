/*
 * Handles a send request tied to the card pay dialog. Success marks the photo as changed, clears
 * uploading and queries the payment status; failure sets uploading and always shows the error
 * message.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class SendCallback2 extends ApiCallback {
    
    final SendBNHongBaoActivity activity;
    
    SendCallback2(SendBNHongBaoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        activity.photoChanged = true;
        activity.uploading = false;
        activity.queryPayStatus();
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // With uploading true, closing the verification code dialog calls sendRedEnvelope again,
        // as PayPasswordCallback2 does.
        activity.uploading = true;
        // Code 411151 reopens the payment dialog after 100 ms through DelayedPayDialogTask. Code
        // 400094 calls markNeedResend on the card pay dialog, but only if that dialog exists.
        if (error.getCode() == 411151) {
            new Handler().postDelayed(new DelayedPayDialogTask(this), 100l);
        } else if (error.getCode() == 400094 && activity.cardPayDialog != null) {
            activity.cardPayDialog.markNeedResend();
        }
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
