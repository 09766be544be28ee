/*
 * Loads one payment record from the server by its id and shows it on a detail page. onCreate sets
 * the layout, reads the id, binds the text views and starts the request, whose callback receives
 * this activity. onReload repeats the load. Only one request handle is kept, and it is cancelled
 * before a new load and on destroy.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDetailActivity extends BaseActivity {

	TextView serialNoText;

	TextView typeText;

	TextView operationValueText;
	TextView operationValueTipText;

	TextView payTypeText;

	TextView createTimeText;

	TextView balanceValueText;

	TextView remarkText;

	private long paymentId;

	private Request<?> request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("收支明细");
		setContentView(R.layout.page_payment_detail);
		readIntentExtras();
		// Views are bound after setContentView so findViewById finds them in the inflated layout.
		bindViews();

		loadPaymentDetail();
	}

	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras the id stays 0.
			paymentId = bundle.getLong("paymentId");
		}
	}

	private void bindViews() {
		serialNoText = (TextView) findViewById(R.id.textSerialNo);
		typeText = (TextView) findViewById(R.id.textType);
		operationValueText = (TextView) findViewById(R.id.textOperationValue);
		operationValueTipText = (TextView) findViewById(R.id.textOperationValueTip);
		payTypeText = (TextView) findViewById(R.id.textPayType);
		createTimeText = (TextView) findViewById(R.id.textCreateTime);
		balanceValueText = (TextView) findViewById(R.id.textBalanceValue);
		remarkText = (TextView) findViewById(R.id.textRemark);
	}

	private void loadPaymentDetail() {
		// Cancel a request that is still running before starting a new one
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/account/paymentDetail.json");

		JSONObject params = new JSONObject();
		try {
			params.put("id", paymentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		showLoading();
		// The request handle is kept so later loads and onDestroy can cancel it.
		request = HttpClient.request(url, params, new PaymentDetailCallback(this, context),
				true, false, true);
	}

	String formatTime(long time) {
		// Formats epoch milliseconds in the device's default time zone, with two spaces between
		// date and time. A new formatter per call avoids sharing a SimpleDateFormat, which is not
		// thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		return sdf.format(new Date(time));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps Volley from delivering a late response to the destroyed activity.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	public void onReload() {
		super.onReload();
		// Repeated reloads keep only the newest request, because loadPaymentDetail cancels any
		// running one first.
		loadPaymentDetail();
	}
}
