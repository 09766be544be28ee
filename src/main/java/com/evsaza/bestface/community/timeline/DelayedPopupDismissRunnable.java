/*
 * Runs after the comment popup is dismissed and hides the soft keyboard of the fragment's
 * activity, which it reaches through the dismiss listener.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.order.AppUtils;

class DelayedPopupDismissRunnable implements Runnable {

    final PopupDismissListener listener;

    DelayedPopupDismissRunnable(PopupDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.hideSoftInput(listener.fragment.getActivity());
    }

}
