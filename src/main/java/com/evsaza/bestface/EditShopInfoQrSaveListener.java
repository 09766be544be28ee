package com.evsaza.bestface;

import android.view.View;

/**
 * The save button of the shop QR code dialog: saves the QR image.
 */
class EditShopInfoQrSaveListener implements View.OnClickListener {

	final EditShopInfoActivity activity;

	EditShopInfoQrSaveListener(EditShopInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveQrImage();
	}
}
