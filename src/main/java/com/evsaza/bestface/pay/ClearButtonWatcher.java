/*
 * Text watcher for the payment dialog's password field: after each edit it shows the clear button
 * if any text remains and sets it to GONE when the field is empty.
 */
package com.evsaza.bestface.pay;

import android.text.Editable;
import android.view.View;

import com.evsaza.bestface.order.SimpleTextWatcher;

class ClearButtonWatcher extends SimpleTextWatcher {

    final RemainPaymentDialog dialog;
    
    ClearButtonWatcher(RemainPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            dialog.clearButton.setVisibility(View.VISIBLE);
        } else {
            dialog.clearButton.setVisibility(View.GONE);
        }
    }
}
