/*
 * A RoundedImageView with the same Glide loading as GlideImageView: disk-cached bitmap loads with
 * a placeholder, and a url key that lets repeat loads be skipped when dontLoadSameUrl is set. It
 * also offers size reporting through RoundedSizeCallback and a resized variant.
 */
package com.evsaza.uiview.imageview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;

public class RoundedGlideImageView extends RoundedImageView {
    String url;
    private boolean dontLoadSameUrl;
    private int loadedRes;
    /**
     * Starts at 0, unlike GlideImageView, until setDefaultDrawableRes is called.
     */
    private int defaultRes;

    public RoundedGlideImageView(Context context) {
        super(context);
    }

    public RoundedGlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultDrawableRes(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public void setDontLoadSameUrl(boolean dontLoadSameUrl) {
        this.dontLoadSameUrl = dontLoadSameUrl;
    }

    public void load(String url, RoundedSizeCallback sizeLis, String realUrl) {
        if (dontLoadSameUrl) {
            // E.g. two loads with key "a" and no placeholder change in between skip the second,
            // even if realUrl differs; a null key never skips.
            if (url != null && url.equals(this.url) && loadedRes == defaultRes) {
                return;
            }
        }
        // Recorded before the destroyed check, so a dropped load still counts for the skip check
        // later.
        this.url = url == null ? "" : url;
        loadedRes = defaultRes;
        // 页面已销毁时不加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && getContext() instanceof Activity
                && ((Activity)getContext()).isDestroyed()) {
            // isDestroyed only exists from API 17, so on older versions the load always goes
            // ahead.
            return;
        }
        if (sizeLis == null) {
            Glide.with(getContext()).load(realUrl).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(defaultRes).into(this);
        } else {
            Glide.with(getContext()).load(realUrl).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(defaultRes)
                    .listener(new RoundedImageSizeListener(this, sizeLis)).into(this);
        }

    }

    public void loadResized(String url, String realUrl, int width, int height) {
        if (dontLoadSameUrl) {
            if (url != null && url.equals(this.url) && loadedRes == defaultRes) {
                return;
            }
        }
        this.url = url == null ? "" : url;
        loadedRes = defaultRes;
        // There is no destroyed-Activity check and no size callback here; override asks Glide for
        // a width by height pixel bitmap.
        Glide.with(getContext()).load(realUrl).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).override(width, height).placeholder(defaultRes).into(this);
    }

    public interface RoundedSizeCallback {
        void onImageSize(String url, int imageWidth, int imageHeight);
    }
}
