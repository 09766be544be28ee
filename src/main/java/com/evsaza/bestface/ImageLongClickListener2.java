/*
 * Shows the image menu when a loaded picture is long-pressed: it vibrates briefly, then passes the
 * bitmap and the URL, mapped through ServerConfig.toImageHost, to the adapter's showImageMenu.
 */
package com.evsaza.bestface;

import android.graphics.Bitmap;
import android.view.View;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.AppUtils;

class ImageLongClickListener2 implements View.OnLongClickListener {

	final ViewImageRequestListener parent;
	final Bitmap bitmap;
    final String url;
	
	ImageLongClickListener2(final ViewImageRequestListener parent,final Bitmap bitmap,final String url) {
		this.parent=parent;
		this.bitmap=bitmap;
		this.url=url;
	}
	
	@Override
	public boolean onLongClick(View v) {
		AppUtils.vibrateShort(parent.host.context);
		parent.host.showImageMenu(bitmap, ServerConfig.toImageHost(url));
		// Returning true consumes the long press, so no ordinary click is dispatched after it.
		return true;
	}

}
