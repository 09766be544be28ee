/*
 * Keeps the points input numeric and no larger than 10000000 by clearing it after any edit that
 * breaks either rule. For example, "12000000", "1a" and a number too large for an int are all
 * cleared, while "10000000" stays.
 */
package com.evsaza.bestface;

import android.text.Editable;
import android.text.TextWatcher;

class GiveJifenAmountWatcher implements TextWatcher {

    final GiveJifenActivity activity;

    GiveJifenAmountWatcher(GiveJifenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher detaches itself while it may call setText, because setText would fire
        // afterTextChanged again and re-enter this method; it attaches again at the end.
        activity.integralInput.removeTextChangedListener(this);
        if (s.length() > 0) {
            try {
                if (Integer.valueOf(s.toString()) > 10000000) {
                    activity.integralInput.setText("");
                }
            } catch (NumberFormatException e) {
                activity.integralInput.setText("");
            }
        }
        activity.integralInput.addTextChangedListener(this);
    }
}
