/*
 * Handles the delete confirmation dialog for one goods commission setting. Button 0 only closes
 * it. Button 1 posts the stored id to the delete endpoint with a callback that closes the dialog
 * when the request ends.
 */
package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

class CommissionDeleteDialogListener implements DialogUtils.ButtonClickListener {
    final Long id;
    final SpecificSelectGoodsCommissionActivity activity;

    CommissionDeleteDialogListener(SpecificSelectGoodsCommissionActivity activity, Long id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        if (which == 0) {
            dialog.dismiss();
        } else if (which == 1) {
            String url = ServerConfig.toApiUrl("/ass/subbranch/deleteSubbranchGoodRelation.json");
            JSONObject data = new JSONObject();
            try {
                data.put("id", this.id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog stays open while the request runs, and the callback dismisses it on both
            // success and failure.
            HttpClient.request(url, data, new CommissionDeleteCallback(this, this.activity, dialog), true, true, true);
        }
    }
}
