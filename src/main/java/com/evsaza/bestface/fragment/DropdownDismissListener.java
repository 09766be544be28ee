/*
 * Resets the fragment's arrow image to zero rotation whenever the popup closes, whatever closed
 * it.
 */
package com.evsaza.bestface.fragment;

import android.widget.PopupWindow;

class DropdownDismissListener implements PopupWindow.OnDismissListener {

    final CustomerOrderFragment fragment;

    DropdownDismissListener(CustomerOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.arrowImage.setRotation(0);
    }
}
