/*
 * Glide target that turns a loaded bitmap into the background of the host fragment's info area: it
 * scales the image down, blurs it, stores the blurred bitmap on the host and sets it on
 * textInfoLayout as a drawable.
 */
package com.evsaza.bestface.usercard;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evsaza.utils.image.BlurUtils;

/**
 * Glide加载目标，将图片缩放模糊后设为信息区背景
 */
class CardBackgroundTarget extends SimpleTarget<Bitmap> {

    final UserCardFragment host;

    CardBackgroundTarget(UserCardFragment host) {
        this.host = host;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // A null resource leaves the existing background untouched.
        if (resource != null) {
            // Scales to a fixed 300x500 without filtering, whatever the source aspect ratio, so
            // the blur runs on a small bitmap.
            Bitmap thumbnail = Bitmap.createScaledBitmap(resource, 300, 500, false);
            // The blurred bitmap is kept on the host as backgroundBitmap, which it recycles later.
            host.backgroundBitmap = BlurUtils.blur(thumbnail, 100, true);
            host.textInfoLayout.setBackgroundDrawable(new BitmapDrawable(host.backgroundBitmap));
        }
    }
}
