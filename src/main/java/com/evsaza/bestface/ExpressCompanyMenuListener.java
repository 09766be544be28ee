package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;

class ExpressCompanyMenuListener implements MenuDialogUtils.IndexSelectListener {
	
	/** 位置 */
	final int position;
	
	/** 所属ExpressCompanyAdapter */
	final SelectExpressCompanyActivity.ExpressCompanyAdapter adapter;
	
	ExpressCompanyMenuListener(SelectExpressCompanyActivity.ExpressCompanyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onItemSelected(int index) {
		// The chosen menu index is ignored; any item edits the company at this position.
		adapter.activity.toggleCommonCompany(position);
	}
}
