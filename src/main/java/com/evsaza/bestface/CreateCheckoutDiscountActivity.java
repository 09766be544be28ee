/*
 * Screen with a single create button that opens EditCheckoutDiscountActivity and finishes itself,
 * so going back from the editor skips this page.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;

import com.evsaza.bestface.order.ActivityLauncher;

public class CreateCheckoutDiscountActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("收银台优惠");
		setContentView(R.layout.page_create_checkout_counter_discount);
		findViewById(R.id.btn_create).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_create){
			ActivityLauncher.start(this, EditCheckoutDiscountActivity.class);
			finish();
		}
	}

}
