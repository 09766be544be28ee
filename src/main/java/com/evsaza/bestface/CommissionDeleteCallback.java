/*
 * Finishes a request, started from the delete dialog listener, that deletes one goods commission
 * setting. Success closes the dialog, shows a toast, notifies the goods adapter and starts a list
 * refresh. Failure closes the loading dialog and the confirm dialog.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;
import com.evsaza.net.LoadingDialog;

import org.json.JSONObject;

class CommissionDeleteCallback extends ApiCallback {
    final Dialog dialog;
    final CommissionDeleteDialogListener parent;

    CommissionDeleteCallback(CommissionDeleteDialogListener parent, Context context, Dialog dialog) {
        super(context);
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.dialog.dismiss();
        this.parent.activity.showToastText("商品佣金设置已删除");
        this.parent.activity.goodsAdapter.notifyDataSetChanged();
        this.parent.activity.goodsList.startRefreshing();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        this.dialog.dismiss();
        // Network errors show a fixed message; any other error shows the server's own message.
        if (error.isNetworkError()) {
            this.parent.activity.showToastText("删除失败");
        } else {
            this.parent.activity.showToastText(error.getMessage());
        }
    }
}
