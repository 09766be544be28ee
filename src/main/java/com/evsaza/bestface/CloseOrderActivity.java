package com.evsaza.bestface;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes an unpaid order: shows its number and amounts, takes the reason and sends it.
 */
public class CloseOrderActivity extends BaseActivity {

    private String orderId;
    private EditText reasonEdit;

    /** payMoney and orderAmount are the order's amounts as its detail shows them. */
    public static void start(Activity activity, OrderInfo order, String orderId, String payMoney, String orderAmount) {
        Bundle extras = new Bundle();
        extras.putSerializable("order", order);
        extras.putString("orderId", orderId);
        extras.putString("payMoney", payMoney);
        extras.putString("orderAmount", orderAmount);
        ActivityLauncher.start(activity, CloseOrderActivity.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleTextById(R.string.close_order);
        setContentView(R.layout.page_close_order);
        Bundle extras = getIntent().getExtras();
        orderId = extras.getString("orderId");
        OrderInfo order = (OrderInfo) extras.getSerializable("order");
        ((TextView) findViewById(R.id.textOrderNum)).setText(getString(R.string.order_no)
                + (order == null ? orderId : order.getOrderNo()));
        ((TextView) findViewById(R.id.textOrderAmount)).setText(getString(R.string.money)
                + extras.getString("orderAmount"));
        ((TextView) findViewById(R.id.textPayMoney)).setText(getString(R.string.money)
                + extras.getString("payMoney"));
        reasonEdit = (EditText) findViewById(R.id.editCloseReason);
        findViewById(R.id.btnCloseOrder).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btnCloseOrder) {
            return;
        }
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            showToastText("请输入关闭原因");
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("orderId", orderId);
            param.put("refuseReason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(ServerConfig.toApiUrl("/ass/order/cancel.json"), param,
                new HttpResponseHooker(this, true, true) {
                    @Override
                    public void success(Object data) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, true, true, true);
    }
}
