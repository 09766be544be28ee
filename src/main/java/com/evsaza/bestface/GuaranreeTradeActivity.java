/*
 * Shows the guarantee trade page; tapping the rule text shows a short toast.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class GuaranreeTradeActivity extends BaseActivity {

	private TextView ruleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_guarantee_trade);
		
		initViews();
	}

	private void initViews() {
		ruleView = (TextView) findViewById(R.id.textGuaranteeTradeRule);
		ruleView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// Compares ids because the base class onClick above also receives clicks from other views.
		if (v.getId() == ruleView.getId()) {
			showToastText("点击了");
		}
	}
	
}
