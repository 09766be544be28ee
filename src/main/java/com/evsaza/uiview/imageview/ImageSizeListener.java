/*
 * A Glide request listener that reports a loaded bitmap's width and height to an
 * OnImageSizeListener, paired with the view's url key rather than the fetched model. Both methods
 * return false, so Glide still sets the bitmap or error itself.
 */
package com.evsaza.uiview.imageview;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

class ImageSizeListener implements RequestListener<String, Bitmap> {

    final GlideImageView view;
    final GlideImageView.OnImageSizeListener listener;

    ImageSizeListener(GlideImageView view, GlideImageView.OnImageSizeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
            boolean isFirstResource) {
        // view.url is read when the image arrives, so a newer load on the same view may already
        // have changed it.
        listener.onImageSize(view.url, resource.getWidth(), resource.getHeight());
        return false;
    }
}
