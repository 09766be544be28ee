/*
 * Reacts to the result of a goods removal request. On success it raises reload flags for the other
 * lists, closes the confirmation dialog and restarts this list's refresh; on failure it leaves the
 * dialog open and shows a toast.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class GoodsDeleteRequestCallback extends ApiCallback {
    final GoodsDeleteDialogListener listener;
    final Dialog dialog;

    GoodsDeleteRequestCallback(GoodsDeleteDialogListener listener, Context context, Dialog dialog) {
        super(context);
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        listener.fragment.updateStatusFlags(listener.goods);
        dialog.dismiss();
        listener.fragment.listView.startRefreshing();
    }

    @Override
    public void onFailure(RequestError e) {
        super.onFailure(e);
        // Non-network errors show the server's own message, while network errors show a generic
        // retry hint.
        if (!e.isNetworkError()) {
            listener.fragment.showToastText(e.getMessage());
        } else {
            listener.fragment.showToastRes(R.string.please_request_again);
        }
    }
}
