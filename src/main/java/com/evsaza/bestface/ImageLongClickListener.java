/*
 * Long-press handler on a loaded image that vibrates briefly and opens the adapter's image menu
 * for the bitmap and its URL.
 */
package com.evsaza.bestface;

import android.graphics.Bitmap;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageRequestListener owner;
    final Bitmap bitmap;
    final String url;

    ImageLongClickListener(ImageRequestListener owner, Bitmap bitmap, String url) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.url = url;
    }

    @Override
    public boolean onLongClick(View v) {
        AppUtils.vibrateShort(owner.loadListener.owner.context);
        owner.loadListener.owner.showImageMenu(bitmap, url);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
