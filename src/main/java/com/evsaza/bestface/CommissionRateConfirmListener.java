/*
 * Checks the commission rate typed into the dialog when its confirm button is pressed. A valid
 * rate is passed with the goods id to the activity and the dialog closes. Empty input, or a rate
 * outside 0 to 100, shows a toast and keeps the dialog open.
 */
package com.evsaza.bestface;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class CommissionRateConfirmListener implements View.OnClickListener {
    final SpecificSelectGoodsCommissionActivity activity;
    final Dialog dialog;
    final Long goodsId;
    final EditText input;

    CommissionRateConfirmListener(SpecificSelectGoodsCommissionActivity activity, EditText input, Long goodsId, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.goodsId = goodsId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String rateStr = this.input.getText().toString();
        try {
            if (TextUtils.isEmpty(rateStr)) {
                Toast.makeText(this.activity.context, "请输入佣金比例", Toast.LENGTH_SHORT).show();
            } else if (Double.parseDouble(rateStr) > 100.0d || Double.parseDouble(rateStr) < 0.0d) {
                Toast.makeText(this.activity.context, "请输入正确的佣金比例", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog closes only after the update has been handed to the activity.
                this.activity.updateRate(Double.parseDouble(rateStr), this.goodsId);
                this.dialog.dismiss();
            }
        } catch (NumberFormatException e) {
            // A partial number such as "-" is no rate yet.
            Toast.makeText(this.activity.context, "请输入正确的佣金比例", Toast.LENGTH_SHORT).show();
        }
    }
}
