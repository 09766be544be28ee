/*
 * Shows an information-only dialog explaining the company's frozen state. It sets only the right
 * button text and attaches no listener.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.cleantask.DialogUtils;

/**
 * 商家公司冻结状态监听
 *
 */
class BusinessFrozenClickListener implements View.OnClickListener {

	final BusinessActivity activity;
	
	BusinessFrozenClickListener(BusinessActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(activity.context)
				.setTitle("冻结说明")
				.setContent("公司已被冻结，无法继续销售商品，管理操作不受影响")
				.setRightText("知道了");
		builder.build().show();
	}

}
