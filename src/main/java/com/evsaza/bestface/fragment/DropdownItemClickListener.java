/*
 * Applies an order-type pick: closes the popup and stores the row position itself as the
 * fragment's order type. It then shows that type's name from the adapter, sets skipNextLoad and
 * reloads with true.
 */
package com.evsaza.bestface.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {

    final CustomerOrderFragment fragment;
    final PopupWindow popup;

    DropdownItemClickListener(CustomerOrderFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popup.dismiss();
        fragment.orderType = position;
        fragment.orderTypeText
                .setText(((CustomerOrderFragment.OrderTypeAdapter) parent.getAdapter()).getOrderTypeName(position));
        fragment.skipNextLoad = true;
        fragment.reload(true);
    }
}
