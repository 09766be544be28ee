/*
 * Handles the buttons of the send-goods confirmation dialog for one order row. Button 1 posts the
 * order id to the deliver API and hands the dialog to SendGoodsResponse, so the dialog stays open
 * until the request succeeds. Any other button only dismisses it.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.model.OrderBase;

import org.json.JSONException;
import org.json.JSONObject;

class SendGoodsConfirmListener implements DialogUtils.ButtonClickListener {

    final OrderListFragment fragment;
    final OrderBase order;
    final int position;
    
    SendGoodsConfirmListener(OrderListFragment fragment, OrderBase order, int position) {
        this.fragment = fragment;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onButtonClick(Dialog dialog, int btn) {
        if (btn == 1) {
            String url = ServerConfig.toApiUrl("/ass/order/deliver.json");
            JSONObject params = new JSONObject();
            try {
                // getBuyerAccount holds the orderNo that OrderListResponse stored, which is sent
                // as orderId.
                params.put("orderId", order.getBuyerAccount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient.request(url, params, new SendGoodsResponse(this, fragment.getActivity(), dialog), true, true, true);
        } else {
            dialog.dismiss();
        }
    }

}
