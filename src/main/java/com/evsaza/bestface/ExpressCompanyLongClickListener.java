package com.evsaza.bestface;

import android.view.View;

class ExpressCompanyLongClickListener implements View.OnLongClickListener {
	
	/** 位置 */
	final int position;
	
	/** 所属ExpressCompanyAdapter */
	final SelectExpressCompanyActivity.ExpressCompanyAdapter adapter;
	
	ExpressCompanyLongClickListener(SelectExpressCompanyActivity.ExpressCompanyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.showCommonMenu(position);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
