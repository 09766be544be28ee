package com.evsaza.bestface;

import android.app.Activity;
import android.os.Bundle;

import com.evsaza.bestface.order.ActivityLauncher;

/**
 * The logistics of an order, opened from its detail: the logistics detail screen, which loads
 * the carrier, waybill and tracking of the order it is handed.
 */
public class OrderLogisticActivity extends LogisticsDetailActivity {

    public static void startOrderLogistic(Activity activity, String orderNo, String shopNo) {
        Bundle extras = new Bundle();
        extras.putString("orderNo", orderNo);
        extras.putString("shopNo", shopNo);
        ActivityLauncher.start(activity, OrderLogisticActivity.class, extras);
    }
}
