/*
 * When the comment popup is dismissed, it cancels any request the comment dialog still has
 * running. After a 100 ms delay, DelayedPopupDismissRunnable then hides the keyboard.
 */
package com.evsaza.bestface.community.timeline;

import android.content.DialogInterface;
import android.os.Handler;

class PopupDismissListener implements DialogInterface.OnDismissListener {

    final TimeLineFragment fragment;

    PopupDismissListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.commentMenuDialog != null) {
            fragment.commentMenuDialog.cancelRequest();
        }
        // hide the soft keyboard after a short delay
        new Handler().postDelayed(new DelayedPopupDismissRunnable(this), 100);
    }

}
