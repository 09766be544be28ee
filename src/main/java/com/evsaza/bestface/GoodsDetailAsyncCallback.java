/*
 * Handles the reply to a shelf or unshelf request from the goods detail screen. On success it
 * flips the activity's goodsState between 1 and 3 and notifies AppState. It then redraws the
 * handle view, reloads the page and closes the confirm dialog. On failure the dialog stays open
 * and a toast shows either the error or a retry message.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class GoodsDetailAsyncCallback extends ApiCallback {

    final GoodsDetailDialogListener parent;
    final Dialog dialog;

    GoodsDetailAsyncCallback(GoodsDetailDialogListener parent, Context context,
            Dialog dialog) {
        super(context);
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // State 1 becomes 3 and state 3 becomes 1, the reverse of the request that
        // GoodsDetailDialogListener chose: it sent false for state 1 and true for state 3. Any
        // other state is left as it is, but the view still refreshes.
        if (1 == parent.activity.goodsState) {
            AppState.getInstance().onGoodsShelfStateChanged();
            parent.activity.goodsState = 3;
        } else if (3 == parent.activity.goodsState) {
            AppState.getInstance().onGoodsShelfStateChanged();
            parent.activity.goodsState = 1;
        }
        parent.activity.updateHandleView();
        parent.activity.webView.reload();
        dialog.dismiss();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            parent.activity.showToastText(error.getMessage());
        } else {
            parent.activity.showToastResId(R.string.please_request_again);
        }
    }
}
