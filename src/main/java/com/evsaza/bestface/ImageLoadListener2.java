/*
 * Glide request listener for one preview page. It hides the page's progress bar and shows the
 * photo view once loading ends, whether the bitmap arrived or the request failed.
 */
package com.evsaza.bestface;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import uk.co.senab.photoview.PhotoView;

class ImageLoadListener2 implements RequestListener<String, Bitmap> {
    final PreviewSelectImageActivity.PreviewPagerAdapter adapter;
    final ProgressBar progressBar;
    final PhotoView photoView;

    ImageLoadListener2(PreviewSelectImageActivity.PreviewPagerAdapter adapter, ProgressBar progressBar, PhotoView photoView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.photoView = photoView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        // Failure takes the same path as success, so the spinner does not stay visible after a
        // failed load.
        progressBar.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        // Returning false tells Glide the event was not handled, so Glide goes on to deliver the
        // result or error to the target itself.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        return false;
    }
}
