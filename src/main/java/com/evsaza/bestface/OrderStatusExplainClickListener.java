/*
 * Opens the order status explanation page in WebViewActivity, choosing the page by the activity's
 * role; a click with any role other than 1 or 2 does nothing.
 */
package com.evsaza.bestface;

import android.view.View;

class OrderStatusExplainClickListener implements View.OnClickListener {
    final OrderManageActivity activity;

    OrderStatusExplainClickListener(OrderManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.role == 1) {
            WebViewActivity
                    .open(activity.context, "订单状态说明", "http://m.shop.example/app/orderexplain-p.html",
                            false);
        } else if (activity.role == 2) {
            WebViewActivity.open(activity.context, "订单状态说明",
                    "http://m.shop.example/app/orderexplain-bf.html", false);
        }
    }
}
