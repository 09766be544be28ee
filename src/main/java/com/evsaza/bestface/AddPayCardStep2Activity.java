package com.evsaza.bestface;

import android.os.Bundle;

/**
 * Second step of adding a pay card, showing its own layout.
 */
public class AddPayCardStep2Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("添加支付卡");
		setContentView(R.layout.page_add_pay_card_step2);
		initViews();
	}

	private void initViews() {

	}
}
