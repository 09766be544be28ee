/*
 * Finishes the deliver request started by SendGoodsConfirmListener. On success it closes the
 * dialog, marks the row with the shipped status and flags the affected lists for reload through
 * AppState. On failure it only shows a toast.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

class SendGoodsResponse extends ApiCallback {

    final SendGoodsConfirmListener listener;
    final Dialog dialog;
    
    SendGoodsResponse(SendGoodsConfirmListener listener, Context context, Dialog dialog) {
        super(context);
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // The dialog is dismissed only on success, so after a failure it stays open and the user
        // can press confirm again.
        dialog.dismiss();
        // The row at the stored position is updated to orderStatusCodes[4] by position and order
        // number.
        listener.fragment.updateOrderStatus(listener.position, listener.order.getBuyerAccount(),
                OrderConstants.orderStatusCodes[4]);
        // Only lists filtered by orderStatusCodes[0] or [2] set dirty flags. Each also marks the
        // shipped list dirty.
        if (listener.fragment.orderStatus == OrderConstants.orderStatusCodes[0]) {
            AppState.getInstance().firstStatusDirty = true;
            AppState.getInstance().shippedListDirty = true;
        } else if (listener.fragment.orderStatus == OrderConstants.orderStatusCodes[2]) {
            AppState.getInstance().thirdStatusDirty = true;
            AppState.getInstance().shippedListDirty = true;
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Server-side errors show the server's message, and network errors show the generic
        // send-goods failure text.
        if (!error.isNetworkError()) {
            listener.fragment.showToastText(error.getMessage());
        }else {
            listener.fragment.showToastRes(R.string.send_goods_failed);
        }
    }

}
