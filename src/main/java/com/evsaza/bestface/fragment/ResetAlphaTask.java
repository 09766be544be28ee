/*
 * Runnable that sets the parent callback's row view to alpha 0, making it fully transparent.
 * FriendActionCallback posts it after 200 ms.
 */
package com.evsaza.bestface.fragment;

import android.support.v4.view.ViewCompat;

class ResetAlphaTask implements Runnable {

    final FriendActionCallback parent;

    ResetAlphaTask(FriendActionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ViewCompat.setAlpha(parent.itemView, 0f);
    }
}
