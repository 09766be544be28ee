/*
 * Closes the given popup window on click, without changing the fragment's order type or list.
 */
package com.evsaza.bestface.fragment;

import android.view.View;
import android.widget.PopupWindow;

class DropdownCancelListener implements View.OnClickListener {

    final CustomerOrderFragment fragment;
    final PopupWindow popup;

    DropdownCancelListener(CustomerOrderFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
