/*
 * Glide callback for a viewer image decoded from its downloaded file. When the bitmap is ready it
 * shows a finished status and schedules HideLoadingRunnable. Unless the viewer is in delete mode,
 * it also attaches the long-press menu.
 */
package com.evsaza.bestface;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageRequestListener implements RequestListener<String, Bitmap> {
    final ImageLoadListener loadListener;

    ImageRequestListener(ImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false lets Glide run its default failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(final Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        loadListener.progressContainer.setVisibility(View.GONE);

        loadListener.loadingView.setVisibility(View.VISIBLE);
        loadListener.loadingContainer.setVisibility(View.GONE);
        loadListener.statusText.setVisibility(View.VISIBLE);
        loadListener.statusText.setText("已完成");
        // Clearing the listener keeps taps on the finished status from triggering anything.
        loadListener.statusText.setOnClickListener(null);
        loadListener.owner.activity.pager.postDelayed(new HideLoadingRunnable(this), 2000L);

        if (!loadListener.owner.activity.withDelete) {
            loadListener.imageView.setOnLongClickListener(new ImageLongClickListener(this, bitmap, model));
        }
        // Returning false lets Glide still set the bitmap into the image view.
        return false;
    }
}
