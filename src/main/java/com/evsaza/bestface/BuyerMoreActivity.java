/*
 * Shows three menu rows for buyers, each opening an in-app web page whose address
 * ServerConfig.toWapUrl builds from a value in the application's configuration. bindViews routes
 * every row's click to this activity, and onClick picks the title and configuration value by the
 * clicked view's id.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;

import com.evsaza.bestface.config.ServerConfig;

public class BuyerMoreActivity extends BaseActivity {

	private View payBySweepLayout;
	private View deliverAddressLayout;
	private View buyerHelpLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_buyer_more);
		setTitleText("更多");
		bindViews();
	}

	private void bindViews() {
		payBySweepLayout = findViewById(R.id.layout_pay_by_sweepthecode);
		deliverAddressLayout = findViewById(R.id.layout_deliver_address);
		buyerHelpLayout = findViewById(R.id.layout_buyer_help);

		payBySweepLayout.setOnClickListener(this);
		deliverAddressLayout.setOnClickListener(this);
		buyerHelpLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The pay page address comes from the configuration's getEmail value, the address page
		// from getBankAccount and the help page from getWebsite.
		case R.id.layout_pay_by_sweepthecode:
			WebViewActivity.open(this, "扫码支付订单", ServerConfig
					.toWapUrl(LPApplicationLike.getInstance()
							.getConfiguration().getEmail()), true);
			break;
		case R.id.layout_deliver_address:
			WebViewActivity.open(
					this,
					"收货地址",
					ServerConfig.toWapUrl(LPApplicationLike.getInstance()
							.getConfiguration().getBankAccount()), true);
			break;
		case R.id.layout_buyer_help:
			WebViewActivity.open(this, "买家帮助", ServerConfig
					.toWapUrl(LPApplicationLike.getInstance()
							.getConfiguration().getWebsite()), true);
			break;
		default:
			break;
		}
	}
}
