/*
 * Click listener that dismisses the popup window it was built with, serving as a close action for
 * whatever view it is set on.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
    final OrderManageActivity activity;
    final PopupWindow popupWindow;

    PopupDismissClickListener(OrderManageActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
