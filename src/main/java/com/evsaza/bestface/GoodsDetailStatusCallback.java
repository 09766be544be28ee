/*
 * Handles the reply to removing a good. On success it sets AppState flags so the matching goods
 * lists reload, then closes the dialog and the detail screen. On failure both stay open, and a
 * toast shows the error or a retry message.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.content.Context;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.RequestError;

import org.json.JSONObject;

class GoodsDetailStatusCallback extends ApiCallback {

    final GoodsDetailConfirmListener parent;
    final Dialog dialog;

    GoodsDetailStatusCallback(GoodsDetailConfirmListener parent,
            Context context, Dialog dialog) {
        super(context);
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        // goodsState picks the shelved lists (1) or the unshelved lists (3), and fromSource picks
        // the tabs: "" flags both tabs, "0" only tab 0, and "1" only tab 1. The family's main flag
        // is set in each case; for example, state 3 with source "1" sets refreshUnshelvedGoods and
        // refreshUnshelvedGoodsTab1.
        if (1 == parent.activity.goodsState) {
            if ("".equals(parent.activity.fromSource)) {
                AppState.getInstance().refreshShelvedGoods = true;
                AppState.getInstance().refreshShelvedGoodsTab0 = true;
                AppState.getInstance().refreshShelvedGoodsTab1 = true;
            } else if ("0".equals(parent.activity.fromSource)) {
                AppState.getInstance().refreshShelvedGoods = true;
                AppState.getInstance().refreshShelvedGoodsTab0 = true;
            } else if ("1".equals(parent.activity.fromSource)) {
                AppState.getInstance().refreshShelvedGoods = true;
                AppState.getInstance().refreshShelvedGoodsTab1 = true;
            }
        } else if (3 == parent.activity.goodsState) {
            if ("".equals(parent.activity.fromSource)) {
                AppState.getInstance().refreshUnshelvedGoods = true;
                AppState.getInstance().refreshUnshelvedGoodsTab0 = true;
                AppState.getInstance().refreshUnshelvedGoodsTab1 = true;
            } else if ("0".equals(parent.activity.fromSource)) {
                AppState.getInstance().refreshUnshelvedGoods = true;
                AppState.getInstance().refreshUnshelvedGoodsTab0 = true;
            } else if ("1".equals(parent.activity.fromSource)) {
                AppState.getInstance().refreshUnshelvedGoods = true;
                AppState.getInstance().refreshUnshelvedGoodsTab1 = true;
            }
        }
        // The screen closes even when no flag matched the state or the source.
        dialog.dismiss();
        parent.activity.finish();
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
