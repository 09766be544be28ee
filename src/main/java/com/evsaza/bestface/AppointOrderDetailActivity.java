package com.evsaza.bestface;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.adapter.GoodsListAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.CategoryInfo;
import com.evsaza.bestface.model.KeyValuePair;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.OrderDialogs;
import com.evsaza.bestface.view.LinearListView;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;
import com.evsaza.net.HttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointOrderDetailActivity extends BaseActivity implements
        OrderDialogs.ResultCallback {

    String orderId;

    int orderStatus;
    int orderListPosition;

    List<MemberProfile> goodsList;
    private GoodsListAdapter goodsAdapter;

    private TextView appointTimeText;

    private TextView appointerNameText;
    private TextView appointerPhoneText;
    private LinearLayout phoneLayout;
    private LinearLayout buttonLayout;
    private LinearLayout goodsListLayout;
    private Button confirmButton;
    private Button refuseButton;
    private TextView tipText;

    private TextView buyerNoteText;
    private TextView moreText;

    private LinearListView goodsListView;
    private TextView goodsTotalPriceText;

    private TextView orderNumText;
    private TextView createTimeText;
    private TextView handleTimeText;
    private TextView statusText;

    private com.android.volley.Request<?> requestTask;

    private LinearLayout serviceInfoLayout;
    private LPNetworkImageView serviceImage;
    private TextView serviceNameText;
    private TextView servicePriceText;

    CategoryInfo detail = new CategoryInfo();

    private int resultCode = -1;

    /**
     * Both starters use request code 1. Without the orderStatus and orderListPosition extras, both
     * read back as 0.
     */
    public static void start(Activity activity, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        ActivityLauncher.startForResult(activity,
                AppointOrderDetailActivity.class, bundle, 1);
    }

    public static void startWithStatus(Activity activity, String orderId,
            int orderStatus, int orderListPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putInt("orderStatus", orderStatus);
        bundle.putInt("orderListPosition", orderListPosition);

        ActivityLauncher.startForResult(activity,
                AppointOrderDetailActivity.class, bundle, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("预约详情");
        setContentView(R.layout.page_appoint_order_detail);

        // Order matters: the request needs orderId, and the views must exist before its callback
        // fills them.
        loadIntentData();
        initViews();
        loadDetail(false);
    }

    private void loadIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Empty when missing, and the detail request is still sent with that value.
            orderId = bundle.getString("orderId", "");
            orderStatus = bundle.getInt("orderStatus");
            orderListPosition = bundle.getInt("orderListPosition");
        }

    }

    private void initViews() {
        appointTimeText = (TextView) findViewById(R.id.textAppointTime);
        appointerNameText = (TextView) findViewById(R.id.textAppointerName);
        appointerPhoneText = (TextView) findViewById(R.id.textAppointerPhone);
        phoneLayout = (LinearLayout) findViewById(R.id.appointPhoneLayout);

        buyerNoteText = (TextView) findViewById(R.id.textBuyerNote);
        moreText = (TextView) findViewById(R.id.textMore);
        goodsListView = (LinearListView) findViewById(R.id.goodsListView);
        goodsTotalPriceText = (TextView) findViewById(R.id.textGoodsTotalPrice);

        orderNumText = (TextView) findViewById(R.id.textOrderNum);
        createTimeText = (TextView) findViewById(R.id.textCreateTime);
        handleTimeText = (TextView) findViewById(R.id.textHandleTime);
        statusText = (TextView) findViewById(R.id.textStatus);
        confirmButton = (Button) findViewById(R.id.btnConfirmOrder);
        refuseButton = (Button) findViewById(R.id.btnRefuseOrder);
        tipText = (TextView) findViewById(R.id.appointTip);
        goodsListLayout = (LinearLayout) findViewById(R.id.goodsListLayout);

        serviceInfoLayout = (LinearLayout) findViewById(R.id.serviceInfoLayout);
        serviceNameText = (TextView) findViewById(R.id.textServiceName);
        servicePriceText = (TextView) findViewById(R.id.textServicePrice);

        buttonLayout = (LinearLayout) findViewById(R.id.btnLayout);

        serviceImage = (LPNetworkImageView) findViewById(R.id.appointServiceImg);

        phoneLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);

    }

    /**
     * hideLoading is only passed on to the callback; showLoading runs on every call. The first
     * load and onReload pass false, and a dialog result passes true.
     */
    private void loadDetail(boolean hideLoading) {
        showLoading();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestTask = HttpClient
                .request(ServerConfig
                        .toApiUrl("/ass/order/appointment/detail.json"),
                        jsonObject, new AppointOrderDetailCallback(this, this,
                                hideLoading), true, false, true);
    }

    /**
     * CategoryInfo fields are reused here. Title holds the appointer's name, subtitle the phone,
     * iconUrl the buyer note, description2 the order time and remark the handling time. A null
     * detail leaves the screen as it was.
     */
    void showDetail(CategoryInfo detail) {
        if (detail != null) {
            appointTimeText.setText(styleLabel("预约时间 : ") + detail.getAppointTime());
            appointerNameText.setText(styleLabel("姓名 : ") + detail.getTitle());
            appointerPhoneText.setText(styleLabel("联系方式 : ") + detail.getSubtitle());
            buyerNoteText.setText(styleLabel("备注 : ") + detail.getIconUrl());

            goodsListView.setAdapter(goodsAdapter);

            orderNumText.setText("订单编号: " + orderId);
            createTimeText.setText("下单时间: " + detail.getDescription2());

            int status = detail.getStatus();
            // Status names come from the refund status tables, matched by code.
            statusText
                    .setText(OrderConstants.getNameByInteger(status,
                            OrderConstants.refundStatusCodes,
                            OrderConstants.refundStatusNames));

            // Type 1 is a goods appointment with a list and a total. Every other type is shown as
            // a single service.
            if (detail.getOrderType() == 1) {
                serviceInfoLayout.setVisibility(View.GONE);
                tipText.setText("预约清单");

                goodsListLayout.setVisibility(View.VISIBLE);
                goodsTotalPriceText.setText(getString(R.string.suffix_rmb)
                        + detail.getTotalPrice());

                goodsList = detail.getGoodsList();
                goodsAdapter = new GoodsListAdapter(this, goodsList, 0);
                goodsListView.setAdapter(goodsAdapter);
            } else {
                // 是服务预约订单
                goodsListLayout.setVisibility(View.GONE);
                tipText.setText("预约名称");

                serviceInfoLayout.setVisibility(View.VISIBLE);
                serviceImage.setDefaultDrawableRes(R.drawable.default_goods);
                serviceImage.setImageUrl(detail.getPictureUrl());

                serviceNameText.setText(detail.getOrderTitle());
                servicePriceText.setText("预约价: ");
                servicePriceText.append(getString(R.string.suffix_rmb)
                        + detail.getTotalPrice());
            }

            // Confirm and refuse are offered only while the status equals refundStatusCodes[1].
            if (status == OrderConstants.refundStatusCodes[1]) {
                buttonLayout.setVisibility(View.VISIBLE);
            } else {
                buttonLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detail.getRemark())) {
                handleTimeText.setVisibility(View.VISIBLE);
                // The handling time label follows the status: index 2 is confirm, 3 is refuse and
                // 4 is cancel. Any other status keeps the view visible with its previous text.
                if (status == OrderConstants.refundStatusCodes[2]) {
                    handleTimeText.setText("确认时间: "
                            + detail.getRemark());
                } else if (status == OrderConstants.refundStatusCodes[3]) {
                    handleTimeText.setText("拒绝时间: "
                            + detail.getRemark());
                } else if (status == OrderConstants.refundStatusCodes[4]) {
                    handleTimeText.setText("取消时间: "
                            + detail.getRemark());
                }
            } else {
                handleTimeText.setVisibility(View.GONE);
            }

            // Cleared first because the detail is reloaded after each dialog result, and the loop
            // below only appends.
            moreText.setText("");
            List<KeyValuePair> values = detail.getItems2();
            // Entry 0 is never shown. Later entries with a value are listed one per line. For
            // example, keys A, B, C with values "1", "2", "3" give "B: 2\r\nC: 3".
            if (values.size() >= 2) {
                for (int i = 1; i < values.size(); i++) {
                    KeyValuePair kv = values.get(i);
                    if (!TextUtils.isEmpty(kv.getValue())) {
                        moreText.setVisibility(View.VISIBLE);
                        moreText.append(kv.getKey() + ": " + kv.getValue());
                        if (i != values.size() - 1) {
                            moreText.append("\r\n");
                        }
                    }
                }
            } else {
                moreText.setVisibility(View.GONE);
            }

        }
    }

    String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return format.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (requestTask != null && !requestTask.isCanceled())
            requestTask.cancel();
    }

    /**
     * -1 leaves the activity result alone, and any other status becomes the result. The detail is
     * reloaded either way.
     */
    @Override
    public void onResult(int status) {
        resultCode = status;
        if (status != -1) {
            setResult(status);
        }
        loadDetail(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == phoneLayout.getId()) {
            ActivityLauncher.dial(this,
                    appointerPhoneText.getText().toString());
        } else if (id == refuseButton.getId()) {
            OrderDialogs.showRefuseAppointmentDialog(this, orderId, this);
        } else if (id == confirmButton.getId()) {
            OrderDialogs.showConfirmAppointmentDialog(this, orderId, this);
        }
    }

    /**
     * Bold italic covers the whole label. With INCLUSIVE_EXCLUSIVE, text inserted at the start
     * takes the style and text added at the end does not.
     */
    private SpannableString styleLabel(String text) {
        SpannableString ss = new SpannableString(text);
        StyleSpan ssb = new StyleSpan(Typeface.BOLD_ITALIC);
        int style = ss.length();
        ss.setSpan(ssb, 0, style, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Passes hideLoading false, the same as the first load.
     */
    @Override
    public void onReload() {
        super.onReload();
        loadDetail(false);
    }
}
