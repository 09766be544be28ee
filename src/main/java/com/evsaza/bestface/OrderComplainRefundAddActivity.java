package com.evsaza.bestface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;

/**
 * A complaint or refund for an order: names the order and its state, and hands on to the refund
 * and after-sale page, where the note is written.
 */
public class OrderComplainRefundAddActivity extends BaseActivity {

    public static void startOrderComplainRefundAdd(Activity activity, String orderNo, int orderStatus,
            String statusText) {
        Bundle extras = new Bundle();
        extras.putString("orderNo", orderNo);
        extras.putInt("orderStatus", orderStatus);
        extras.putString("statusText", statusText);
        ActivityLauncher.start(activity, OrderComplainRefundAddActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleTextById(R.string.complain_refund);
        setContentView(R.layout.page_order_complain_refund_add);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.textOrderNum)).setText(getString(R.string.order_no)
                + extras.getString("orderNo"));
        ((TextView) findViewById(R.id.textStatus)).setText(extras.getString("statusText"));
        findViewById(R.id.btnComplainRefund).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnComplainRefund) {
            WebViewActivity.open(this, getString(R.string.complain_refund),
                    ServerConfig.toWapUrl(LPApplicationLike.getInstance().getConfiguration().getContactPhone()), true);
        }
    }
}
