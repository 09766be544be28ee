/*
 * Stores the remember-password checkbox state through PrefsStore.saveAutoLogin each time it
 * changes, passing the new checked value directly.
 */
package com.evsaza.bestface;

import android.widget.CompoundButton;

import com.evsaza.bestface.order.PrefsStore;

class RememberPasswordListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    RememberPasswordListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        PrefsStore.saveAutoLogin(this.activity, b);
    }
}
