/*
 * Dismisses EditShopInfoFragment's missing-address dialog on any button, and on button number 1
 * also registers the fragment's locationListener with LocationManager2.
 */
package com.evsaza.bestface.fragment;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.LocationManager2;

class AddressDialogCallback implements DialogUtils.ButtonClickListener {
	
	final EditShopInfoFragment owner;
	
	AddressDialogCallback(EditShopInfoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onButtonClick(Dialog dialog, int buttonNo) {
		dialog.dismiss();
		if (buttonNo == 1) {
			LocationManager2.getInstance().addListener(owner.locationListener);
		}
	}

}
