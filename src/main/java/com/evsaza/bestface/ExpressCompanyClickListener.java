package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evsaza.bestface.constants.OrderConstants;

class ExpressCompanyClickListener implements View.OnClickListener {
	
	/** 列表项位置 */
	final int position;
	
	/** 所属ExpressCompanyAdapter */
	final SelectExpressCompanyActivity.ExpressCompanyAdapter adapter;
	
	ExpressCompanyClickListener(SelectExpressCompanyActivity.ExpressCompanyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.defaultCompanyCode = adapter.companyCodes.get(position);
		// Only common companies have an id; for others, no id is returned.
		boolean hasId = position < adapter.activity.commonCount && position < adapter.activity.companyIds.size();
		if (hasId) {
			adapter.activity.defaultCompanyId = adapter.activity.companyIds.get(position);
		}
		adapter.notifyDataSetChanged();
		// The name is looked up from the code, so the result carries name and code together, with
		// the id of a common company.
		String expressName = OrderConstants.getNameByInteger(adapter.activity.defaultCompanyCode,
				OrderConstants.expressCodes, OrderConstants.expressNames);
		Intent intent = new Intent();
		intent.putExtra("selectExpressCompanyName", expressName);
		intent.putExtra("selectExpressCompanyCode", adapter.activity.defaultCompanyCode);
		if (hasId) {
			intent.putExtra("selectExpressCompanyId", adapter.activity.defaultCompanyId);
		}
		adapter.activity.setResult(Activity.RESULT_OK, intent);
		adapter.activity.finish();
	}
}
