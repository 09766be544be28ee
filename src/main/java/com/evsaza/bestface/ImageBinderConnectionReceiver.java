/*
 * When the binder pool connection is established, ViewImageActivity.connectService is called so
 * service work starts only after connecting.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.service.client.BinderPoolClient;

class ImageBinderConnectionReceiver extends BinderPoolClient.ConnectionReceiver {
	final ViewImageActivity activity;

	ImageBinderConnectionReceiver(ViewImageActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConnected() {
		activity.connectService();
	}
}
