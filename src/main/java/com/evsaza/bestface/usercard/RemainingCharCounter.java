/*
 * Text watcher that, after each edit of the reply input, writes the remaining length budget into
 * the counter view.
 */
package com.evsaza.bestface.usercard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.evsaza.bestface.order.LengthLimitFilter;

/**
 * 剩余字数计数器
 */
class RemainingCharCounter implements TextWatcher {

    final UserCardFragment2 fragment;
    final TextView counter;

    RemainingCharCounter(UserCardFragment2 fragment, TextView counter) {
        this.fragment = fragment;
        this.counter = counter;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Byte length is taken from a budget of 100 and halved with integer division, so 20 used
        // bytes show 40 and 21 show 39.
        counter.setText("" + (100 - LengthLimitFilter.byteLength(s.toString())) / 2);
    }
}
