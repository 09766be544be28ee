/*
 * Opens AddOrEditDeliverActivity for a result when clicked, passing no extras and tagging the
 * launch with REQUEST_ADD_PERSON.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.order.ActivityLauncher;

class AddDeliverClickListener implements View.OnClickListener {
	
	/** 页面指针 */
	final SelectDeliverPersonActivity activity;
	
	AddDeliverClickListener(SelectDeliverPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The null argument means no Bundle is sent; the edit launch in DeliverMenuListener uses
		// REQUEST_EDIT_PERSON instead.
		ActivityLauncher.startForResult(activity, AddOrEditDeliverActivity.class, null,
				SelectDeliverPersonActivity.REQUEST_ADD_PERSON);
	}
}
