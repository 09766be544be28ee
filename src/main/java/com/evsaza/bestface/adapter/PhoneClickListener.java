/*
 * Opens the contact menu for a customer row. The thumbUrl field is used as the phone number, and
 * the tap does nothing when it is null or empty.
 */
package com.evsaza.bestface.adapter;

import android.text.TextUtils;
import android.view.View;

import com.evsaza.bestface.model.BaseEntity;

class PhoneClickListener implements View.OnClickListener{
	final CustomerAdapter adapter;

	final BaseEntity customer;

	PhoneClickListener(CustomerAdapter adapter, BaseEntity customer) {
		this.adapter = adapter;
		this.customer = customer;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(customer.getThumbUrl()))
			adapter.showContactMenu(customer.getThumbUrl());
	}
	
}
