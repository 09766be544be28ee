/*
 * Handles the server reply to a price change sent by ModifyPriceClickListener, and takes context
 * and the result callback from that listener. Success closes the dialog, shows a toast and reports
 * result code 1. Failure also dismisses the shared LoadingDialog and shows the server's message or
 * a fixed fallback.
 */
package com.evsaza.bestface.order;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

class ModifyPriceCallback extends ApiCallback {
    final ModifyPriceClickListener parent;
    final Dialog dialog;

    ModifyPriceCallback(ModifyPriceClickListener parent, Context context, Dialog dialog) {
        super(context);
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        dialog.dismiss();
        Toast.makeText(parent.context, "价格修改成功", Toast.LENGTH_SHORT).show();
        // The callback is called with no null check, so the listener must be built with a non-null
        // one.
        parent.callback.onResult(1);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        dialog.dismiss();
        // A non-empty server message takes priority and stays on screen longer.
        if (!error.isMessageEmpty()) {
            Toast.makeText(parent.context, error.getMessage(), Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(parent.context, "价格修改失败", Toast.LENGTH_SHORT).show();
        }
    }
}
