/*
 * Forwards a tap on a checkout row to the adapter's listener, with the record bound at creation,
 * and does nothing while the listener is null.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.FinanceRecord;

class CheckoutClickHandler implements View.OnClickListener {
	CheckoutClickHandler(CheckoutAdapter adapter, FinanceRecord record) {
		this.adapter = adapter;
		this.record = record;
	}
	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onCheckoutClick(record);
		}
	}
	
	final CheckoutAdapter adapter;
	final FinanceRecord record;
};
