/*
 * Glide listener for one image page in the shop sign viewer. Whether the load fails or succeeds,
 * it hides the progress bar and shows the image view; on failure it also shows a toast.
 */
package com.evsaza.bestface;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkImageView;

class ImageLoadListener3 implements RequestListener<String, Bitmap> {
    final ShopSignImageViewActivity.ImagePagerAdapter holder;
    final ProgressBar progressBar;
    final LPNetworkImageView imageView;

    ImageLoadListener3(ShopSignImageViewActivity.ImagePagerAdapter holder, ProgressBar progressBar, LPNetworkImageView imageView) {
        this.holder = holder;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        Toast.makeText(this.imageView.getContext(), R.string.load_image_failed, Toast.LENGTH_SHORT).show();
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on with its default failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
        // Returning false here too lets Glide put the bitmap into the target itself.
        return false;
    }
}
