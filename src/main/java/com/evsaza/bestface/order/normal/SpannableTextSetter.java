/*
 * Runnable that puts a prepared spannable text into the fragment's refund-time tip view and then
 * makes that view visible.
 */
package com.evsaza.bestface.order.normal;

import android.text.SpannableString;
import android.view.View;

class SpannableTextSetter implements Runnable {
    
    final OrderDetailFragment owner;
    final SpannableString text;

    SpannableTextSetter(OrderDetailFragment owner, SpannableString text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.refundTimeTipText.setText(text);
        owner.refundTimeTipText.setVisibility(View.VISIBLE);
    }
}
