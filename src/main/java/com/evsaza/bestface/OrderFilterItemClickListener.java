/*
 * Item click handler for the order status popup: it closes the popup, switches to the chosen
 * status tab and shows that status as the title.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class OrderFilterItemClickListener implements AdapterView.OnItemClickListener {
    final OrderManageActivity activity;
    final PopupWindow popupWindow;

    OrderFilterItemClickListener(OrderManageActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupWindow.dismiss();
        // A position past the end of statusList only closes the popup.
        if (position < activity.statusList.size()) {
            activity.setTabIndex(position);
            activity.setTitleText((CharSequence) activity.statusList.get(position));
            // The drop-down arrow stays visible and clickable only for role 1 or permission 1; for
            // anyone else it is hidden.
            if (activity.role == 1 || activity.permission == 1) {
                activity.setTitleImage(R.drawable.arrow_down_order_manager);
                activity.enableTitleImageClick();
            } else {
                activity.hideTitleImage();
            }
        }
    }
}
