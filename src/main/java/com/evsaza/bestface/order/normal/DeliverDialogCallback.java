/*
 * Button handler for the deliver dialog. Button 1 posts the order id to the deliver endpoint and
 * leaves the dialog open; DeliverResponseCallback dismisses it on success. Any other button
 * dismisses the dialog without a request.
 */
package com.evsaza.bestface.order.normal;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

class DeliverDialogCallback implements DialogUtils.ButtonClickListener {
    final OrderDetailFragment owner;
    final String orderId;

    DeliverDialogCallback(OrderDetailFragment parent, String orderId) {
        owner = parent;
        this.orderId = orderId;
    }

    @Override
    public void onButtonClick(Dialog dialog, int which) {
        switch (which) {
            case 1: {
                String url = ServerConfig.toApiUrl("/ass/order/deliver.json");

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("orderId", orderId);

                } catch (JSONException e) {
                    // A JSONException from put is only printed; the request is still sent with
                    // whatever the body holds.
                    e.printStackTrace();
                }
                HttpClient.request(url, jsonObject, new DeliverResponseCallback(this, owner.getActivity(), dialog), true, true,
                        true);
            }
            break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
