/*
 * Handles the response to a shelf or removal request. Success reloads this list, raises reload
 * flags for the other lists and closes the dialog. Failure keeps the dialog open and shows a
 * toast.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class GoodsStatusRequestCallback extends ApiCallback {
    final GoodsStatusDialogListener listener;
    final Dialog dialog;

    GoodsStatusRequestCallback(GoodsStatusDialogListener listener, Context context, Dialog dialog) {
        super(context);
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        listener.fragment.reloadGoods(false);
        listener.fragment.updateStatusFlags(listener.goods);
        dialog.dismiss();
    }

    @Override
    public void onFailure(RequestError e) {
        super.onFailure(e);
        // Server errors show their own message, while network errors show the retry hint.
        if (!e.isNetworkError()) {
            listener.fragment.showToastText(e.getMessage());
        } else {
            listener.fragment.showToastRes(R.string.please_request_again);
        }
    }
}
