/*
 * Loads and shows one checkout payment record by its id. onCreate reads the "orderId" extra, and
 * initViews binds the views and calls loadDetail. loadDetail cancels any pending request, shows
 * the loading state and sends {"id": orderId} to the scan detail API, with
 * CheckoutRecordDetailCallback as the receiver. bindData reads the package-private fields
 * avatarUrl through remark, so they must be set before it runs. onReload repeats the load and
 * onDestroy cancels whatever is still pending.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutRecordDetailActivity extends BaseActivity {

	private LPNetworkRoundedImageView avatarImage;
	private TextView nameText, payAmountText, orderNumText, payChannelText,
                     payTimeText, remarkText;
	/**
	 * 0 when the "orderId" extra is missing.
	 */
	private int orderId;
	/**
	 * Holds the last request so a reload or onDestroy can cancel it.
	 */
	private Request<?> request;
	String avatarUrl;
	String name;
	double amount;
	String orderNo;
	String payChannel;
	long payTime;
	String remark;

	public static void launch(Context context, int orderId) {
		Bundle bundle = new Bundle();
		bundle.putInt("orderId", orderId);
		ActivityLauncher.start(context, CheckoutRecordDetailActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntent().getIntExtra("orderId", 0);
		setTitleText("收款详情");
		setContentView(R.layout.page_detail_checkout_record);
		initViews();
	}

	private void initViews() {
		avatarImage = (LPNetworkRoundedImageView) findViewById(R.id.imgProfile);
		nameText = (TextView) findViewById(R.id.textName);
		payAmountText = (TextView) findViewById(R.id.textPayAmount);
		orderNumText = (TextView) findViewById(R.id.textOrderNum);
        payChannelText = (TextView) findViewById(R.id.textPayChnanel);
		payTimeText = (TextView) findViewById(R.id.textPayTime);
		remarkText = (TextView) findViewById(R.id.textRemark);

		loadDetail();
	}
	
	private void loadDetail() {
		// Cancelling the previous request first keeps an older response from arriving after a
		// newer load has started.
		if (null != request && !request.isCanceled()) {
			request.cancel();
		}
		showLoading();
		String url = ServerConfig.toApiUrl("/ass/scan/detail.json");
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request = HttpClient.request(url, obj, new CheckoutRecordDetailCallback(this, this),
				true, false, true);
	}
	
	final void bindData() {
		avatarImage.setImageUrl(ServerConfig.toResourceUrl(avatarUrl));
		nameText.setText(name);
		payAmountText.setText(getResources().getString(R.string.suffix_rmb)
				+ new DecimalFormat("0.00").format(amount));
		orderNumText.setText(String.format(
				getString(R.string.scan_order_detail_order_no), orderNo));
        payChannelText.setText(getString(R.string.order_pay_chnanel) + payChannel);
		payTimeText.setText(getString(R.string.order_pay_time_tip)
				+ DateFormatter.formatDateTime(payTime));
		// The remark row is shown only for a non-empty remark and is hidden for null or "".
		if (!TextUtils.isEmpty(remark)) {
			remarkText.setText("备注: " + remark);
			remarkText.setVisibility(View.VISIBLE);
		} else {
			remarkText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending response from reaching the callback after the views are gone.
		if (null != request && !request.isCanceled()) {
			request.cancel();
		}
	}
	
	@Override
	public void onReload() {
		super.onReload();
		loadDetail();
	}
}
