package com.evsaza.uiview.imageview;

import android.graphics.Bitmap;

import com.bumptech.glide.g.b.j;
import com.bumptech.glide.g.f;

class RoundedImageSizeListener implements f<String, Bitmap> {

    final RoundedGlideImageView view;
    final RoundedGlideImageView.RoundedSizeCallback listener;

    RoundedImageSizeListener(RoundedGlideImageView view,
            RoundedGlideImageView.RoundedSizeCallback listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Failures are not passed on to the size callback.
     */
    @Override
    public boolean a(Exception e, String model, j<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean a(Bitmap resource, String model, j<Bitmap> target, boolean isFromMemoryCache,
            boolean isFirstResource) {
        // Reads view.url when the bitmap arrives, so it reports the key from the latest load call,
        // not realUrl.
        listener.onImageSize(view.url, resource.getWidth(), resource.getHeight());
        return false;
    }
}
