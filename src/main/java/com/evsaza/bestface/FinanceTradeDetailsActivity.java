/*
 * Shows the details of one finance trade. The trade id comes from the "id" extra written by
 * start(), and loadTradeDetail sends it to the trade-detail endpoint with TradeDetailsCallback.
 * fillViews copies the stored fields into their TextViews.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** 交易详情 */
public class FinanceTradeDetailsActivity extends BaseActivity {
    /** 交易ID（使用Intent.Extras传递） */
    private String tradeId;
    /** 产品名称 */
    String productName;
    /** 购买金额 */
    String money;
    /** 颜值 */
    String faceValue;
    /** 订单号 */
    String orderNo;
    /** 购买时间 */
    long purchaseTime;
    /** 支付方式 */
    String payWay;

    /**
     * 产品名称
     */
    private TextView nameView;
    /**
     * 购买金额
     */
    private TextView moneyView;
    /**
     * 颜值
     */
    private TextView faceValueView;
    /**
     * 订单号
     */
    private TextView orderNoView;
    /**
     * 购买时间
     */
    private TextView purchaseTimeView;
    /**
     * 支付方式
     */
    private TextView payWayView;
    /**
     * 请求交易详情
     */
    private com.android.volley.Request<?> tradeRequest;

    /**
     * Writes the trade id under the same "id" key that initData reads back.
     */
    public static void start(Context cxt, String tradeId) {
        Bundle extras = new Bundle();
        extras.putString("id", tradeId);
        ActivityLauncher.start(cxt, FinanceTradeDetailsActivity.class, extras);
    }

    DecimalFormat amountFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_finance_trade_details);
        initData();
        initViews();
        loadTradeDetail();
    }

    /**
     * 初始化Data
     */
    private void initData() {
        // Shows two to three decimals, so 12.5 becomes "12.50" and 3.14159 becomes "3.142".
        amountFormat = new DecimalFormat("0.00#");
        Bundle extras = getIntent().getExtras();
        setTitleText((CharSequence) "交易详情");
        // Without extras, tradeId stays null and the request is sent with it anyway.
        if (extras == null)
            return;
        tradeId = extras.getString("id");
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        nameView = (TextView) findViewById(R.id.textName);
        moneyView = (TextView) findViewById(R.id.textMoney);
        faceValueView = (TextView) findViewById(R.id.textFaceValue);
        orderNoView = (TextView) findViewById(R.id.textOrderNo);
        purchaseTimeView = (TextView) findViewById(R.id.textPurchaseTime);
        payWayView = (TextView) findViewById(R.id.textPayWay);
    }

    /**
     * 加载交易详情
     */
    private void loadTradeDetail() {
        // The loading indicator is shown before the request is sent.
        showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("id", tradeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tradeRequest = HttpClient.request(ServerConfig.toApiUrl("/ass/investment/tradeDetail.json"),
                params, new TradeDetailsCallback(this, this), true, false, true);
    }

    /**
     * 填充Views
     */
    final void fillViews() {
        // Each view is written only when its value is present, so missing fields keep the layout's
        // default text.
        if (!TextUtils.isEmpty(productName))
            nameView.setText(productName);
        if (!TextUtils.isEmpty(money))
            moneyView.setText(money);
        if (!TextUtils.isEmpty(faceValue))
            faceValueView.setText(faceValue);
        if (!TextUtils.isEmpty(orderNo))
            orderNoView.setText(orderNo);
        // A purchaseTime of -1 means "unknown" and leaves the time view unchanged.
        if (purchaseTime != -1)
            purchaseTimeView.setText(formatTime(purchaseTime));
        if (!TextUtils.isEmpty(payWay))
            payWayView.setText(payWay);
    }

    /**
     * 格式化时间
     */
    private String formatTime(long time) {
        // The time is read as epoch milliseconds and formatted in the device's default time zone;
        // for example 0 shows the epoch start in local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String tm = sdf.format(new Date(time));
        return tm;
    }
}
