/*
 * Hides the activity's dark overlay whenever the popup closes, whether by a selection or by
 * tapping outside it.
 */
package com.evsaza.bestface;

import android.widget.PopupWindow;

class SaleListDismissListener implements PopupWindow.OnDismissListener {

    final ChildShopSaleListActivity activity;

    SaleListDismissListener(ChildShopSaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setDarkHoverVisible(false);
    }

}
