package com.evsaza.bestface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evsaza.utils.download.DownloadListener2;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Tracks the download of one full-size image in the viewer and drives its loading views. Start and
 * error show the status line and hide the loading container, progress writes a whole-number
 * percentage, and finish hands the downloaded file to Glide. Glide gets an ImageLoaderFactory over
 * that file, so the image is decoded from the local file at the adapter's thumb size and
 * centre-cropped. An ImageRequestListener then updates the views once the bitmap is ready.
 */
class ImageLoadListener implements DownloadListener2 {
    final ViewImageActivity.ImagePagerAdapter owner;
    final View loadingView;
    final TextView statusText;
    final View loadingContainer;
    final TextView percentText;
    final View progressContainer;
    final ImageView imageView;


    ImageLoadListener(ViewImageActivity.ImagePagerAdapter owner, View loadingView, TextView statusText, View loadingContainer, TextView percentText, View progressContainer, ImageView imageView) {
        this.owner = owner;
        this.loadingView = loadingView;
        this.statusText = statusText;
        this.loadingContainer = loadingContainer;
        this.percentText = percentText;
        this.progressContainer = progressContainer;
        this.imageView = imageView;
    }

    @Override
    public void onStart() {
        loadingView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);

        loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onError(String fileUrl, Exception e) {
        loadingView.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);

        loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onProgress(long length, long progress) {
        // 下载进度
        DecimalFormat df = new DecimalFormat("##0");
        // The "##0" pattern rounds to a whole number: 512 of 2048 bytes gives 25 and the text
        // "25%". The division is done in double, so a length of 0 does not throw.
        String percent = df.format((double) progress / length * 100);

        percentText.setText(percent + "%");
    }

    @Override
    public void onFinish(final String filePath, final File file) {
        Glide.with(LPApplicationLike.getContext()).using(new ImageLoaderFactory(this, file)).
                load(filePath).asBitmap().
                override(owner.thumbWidth, owner.thumbHeight).diskCacheStrategy(DiskCacheStrategy.ALL).
                centerCrop().listener(new ImageRequestListener(this)).
                into(imageView);
    }
}
