/*
 * Updates a preview of the expected commission each time the rate field changes, using the goods'
 * minimum and maximum prices in cents. Empty input resets the hint and the preview to zero. An
 * out-of-range or unparsable rate shows a toast and leaves the preview unchanged. A valid rate
 * shows either a price range or a single amount.
 */
package com.evsaza.bestface;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

class CommissionRateWatcher implements TextWatcher {
    final SpecificSelectGoodsCommissionActivity activity;
    final EditText input;
    final Long maxPrice;
    final Long minPrice;
    final TextView preview;

    CommissionRateWatcher(SpecificSelectGoodsCommissionActivity activity, EditText input, TextView preview, Long minPrice, Long maxPrice) {
        this.activity = activity;
        this.input = input;
        this.preview = preview;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String rateStr = this.input.getText().toString();
        try {
            if (TextUtils.isEmpty(rateStr)) {
                this.input.setHint("0");
                this.preview.setText("预计支付佣金: " + this.activity.getString(R.string.suffix_rmb) + "0.00");
            } else if (Double.parseDouble(rateStr) > 100.0d || Double.parseDouble(rateStr) < 0.0d) {
                Toast.makeText(this.activity.context, "请输入正确的佣金比例", Toast.LENGTH_SHORT).show();
            } else {
                // Prices are in cents; the rate is a percentage
                Double amount = Double.parseDouble(rateStr) / 100.0d;
                // The pattern always keeps two decimal places and at least one integer digit, so
                // 0.5 is shown as 0.50.
                DecimalFormat df = new DecimalFormat("##0.00");
                // Example: a rate of 5 gives 0.05. A minimum of 2000 cents becomes 20.00, and
                // 20.00 times 0.05 is shown as 1.00. A maximum of 5000 cents gives 2.50 in the
                // same way.
                String result = df.format(((((double) this.minPrice.longValue()) * 1.0d) / 100.0d) * amount.doubleValue());
                String result1 = df.format(((((double) this.maxPrice.longValue()) * 1.0d) / 100.0d) * amount.doubleValue());
                this.preview.setText("预计支付佣金: " + this.activity.getString(R.string.suffix_rmb) + result + "-" + this.activity.getString(R.string.suffix_rmb) + result1);
                // When both ends format to the same text, for example because the minimum and
                // maximum prices are equal, the range is replaced with a single amount.
                if (result.equals(result1)) {
                    this.preview.setText("预计支付佣金: " + this.activity.getString(R.string.suffix_rmb) + result);
                }
            }
        } catch (NumberFormatException e) {
            // A partial number such as "-" is no rate yet.
            Toast.makeText(this.activity.context, "请输入正确的佣金比例", Toast.LENGTH_SHORT).show();
        }
    }
}
