/*
 * Handles the buttons of the extend-delivery dialog. Button 0 closes it. Button 1 validates the
 * picked day count and posts orderNo and days to the extend endpoint. Any other button type does
 * nothing. The reply goes to ExtendDeliveryCallback, which reads context and callback back from
 * this listener, so those fields are shared with it.
 */
package com.evsaza.bestface.order;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.evsaza.bestface.adapter.DelayReceiveAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.net.HttpClient;

final class ExtendDeliveryClickListener implements DialogUtils.ButtonClickListener {

    final DelayReceiveAdapter daySelector;
    final List validDays;
    final Context context;
    final OrderBase order;
    final OrderDialogs.ResultCallback callback;

    ExtendDeliveryClickListener(DelayReceiveAdapter daySelector, List validDays, Context context, OrderBase order, OrderDialogs.ResultCallback callback) {
        super();
        this.daySelector = daySelector;
        this.validDays = validDays;
        this.context = context;
        this.order = order;
        this.callback = callback;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonType) {
        if (0 == buttonType) {
            dialog.dismiss();
        } else if (1 == buttonType) {
            int day = daySelector.getSelectedDay();
            // day is boxed to Integer for List.contains, so validDays must hold Integer values.
            // For example, with validDays [3, 7], a selection of 5 is refused with a toast and the
            // dialog stays open.
            if (!validDays.contains(day)) {
                Toast.makeText(context, "请选择天数", Toast.LENGTH_SHORT).show();
                return;
            }

            String url = ServerConfig.toApiUrl("/ass/order/extend.json");
            JSONObject params = new JSONObject();
            try {
                params.put("orderNo", order.getOrderNo());
                params.put("days", day);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog is handed to the callback, which dismisses it on either outcome.
            HttpClient.request(url, params, new ExtendDeliveryCallback(this, context, dialog), true, true, true);
        }
    }
}
