/*
 * Handles the server reply to an extend-delivery request sent by ExtendDeliveryClickListener, and
 * reads that listener's context and result callback through the parent reference. Either outcome
 * closes the day-picker dialog. Success reports result code 3 and shows a short toast. Failure
 * shows the server message or a fixed fallback text.
 */
package com.evsaza.bestface.order;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

class ExtendDeliveryCallback extends ApiCallback {
    final ExtendDeliveryClickListener parent;
    final Dialog dialog;

    ExtendDeliveryCallback(ExtendDeliveryClickListener parent, Context context,
            Dialog dialog) {
        super(context);
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        dialog.dismiss();
        // The callback is optional here; when it is null, only the result code is skipped.
        if (parent.callback != null) {
            parent.callback.onResult(3);
        }
        Toast.makeText(parent.context, "延长收货成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        dialog.dismiss();
        // A non-empty server message takes priority and stays on screen longer; otherwise the
        // generic failure text is shown.
        if (!error.isMessageEmpty()) {
            Toast.makeText(parent.context, error.getMessage(), Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(parent.context, "延长收货失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
