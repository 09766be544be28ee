/*
 * Validates the price dialog's input and posts the new price, in cents, to one of two endpoints
 * chosen by mode. In mode 1 the user enters the amount actually paid, and the difference from
 * basePrice is sent. In any other mode the user enters a discount, capped by maxProfit, which is
 * sent negated. Button 0 just closes the dialog, and the reply is handled by ModifyPriceCallback,
 * which reads context and callback from this listener.
 */
package com.evsaza.bestface.order;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.net.HttpClient;

final class ModifyPriceClickListener implements DialogUtils.ButtonClickListener {

    final int mode;
    final EditText payEdit;
    final double basePrice;
    final DecimalFormat priceFormat;
    final EditText profitEdit;
    final Context context;
    final double maxProfit;
    final String orderId;
    final OrderDialogs.ResultCallback callback;

    ModifyPriceClickListener(int mode, EditText profitEdit, Context context,
            double maxProfit, EditText payEdit, double basePrice,
            DecimalFormat priceFormat, String orderId, OrderDialogs.ResultCallback callback) {
        super();
        this.mode = mode;
        this.profitEdit = profitEdit;
        this.context = context;
        this.maxProfit = maxProfit;
        this.payEdit = payEdit;
        this.basePrice = basePrice;
        this.priceFormat = priceFormat;
        this.orderId = orderId;
        this.callback = callback;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonType) {
        if (0 == buttonType) {
            dialog.dismiss();
        } else if (1 == buttonType) {
            String price = null;
            String profit = null;
            String temp = null;

            if (mode == 1) {
                if (TextUtils.isEmpty(payEdit.getText().toString())) {
                    Toast.makeText(context, "请输入实付金额", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // Unparsable input is caught here, so the later parse of the same field text
                // cannot fail. For example, paid 12.5 with basePrice 10 leaves temp as "2.5".
                try {
                    temp = Double.toString(Double.parseDouble(payEdit.getText()
                            .toString()) - basePrice);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入实付金额", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // The difference is rounded through priceFormat and parsed back, so the amount
                // sent follows that format's precision.
                price = priceFormat.format(Double.parseDouble(temp));

                Double payPrice = Double.parseDouble(price);

                payPrice = Double
                        .valueOf(Double.parseDouble(payEdit.getText()
                                .toString()));
                // The minimum applies to the paid amount, not the difference. Paying 5 against a
                // basePrice of 10 passes and sends a price of -5, which becomes -500.
                if (payPrice < 0.1) {
                    Toast.makeText(context, "实付金额不能低于0.1元",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                profit = profitEdit.getText().toString();
                if (TextUtils.isEmpty(profit)) {
                    Toast.makeText(context, "请输入让利金额", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                Double dProfit;
                try {
                    dProfit = Double.parseDouble(profit);
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入正确的让利金额",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Zero passes and gives "-0", which parses to a value that rounds to 0. Negative
                // input is refused here, so the minus prefix below never produces a double sign.
                if (dProfit < 0) {
                    Toast.makeText(context, "请输入正确的让利金额",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // The cap is inclusive: a discount equal to maxProfit is accepted.
                if (dProfit > maxProfit) {
                    Toast.makeText(context, "让利金额不能超过佣金上限",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            String url = "";
            if (mode == 1) {
                url = ServerConfig.toApiUrl("/ass/order/modifyPriceNew.json");
            } else {
                url = ServerConfig.toApiUrl("/ass/subOrder/modifyPrice.json");
            }

            // a discount is sent as a negative price
            if (profit != null) {
                price = "-" + profit;
            }

            // Amounts are sent as whole cents: a discount of 3 becomes "-3" and then -300.
            // Rounding absorbs float error, so 0.29 * 100 = 28.999999999999996 is sent as 29.
            double priceTemp = Double.parseDouble(price);
            JSONObject params = new JSONObject();
            try {
                params.put("orderId", orderId);
                params.put("price", Math.round(priceTemp * 100));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog stays open until ModifyPriceCallback closes it on either outcome.
            HttpClient.request(url, params, new ModifyPriceCallback(this, context, dialog),
                    true, true, true);
        }
    }
}
