/*
 * Receives the image that WXShareHelper asks Glide to load and passes it to
 * WXShareHelper.shareToWeChat, together with the share details captured at construction. If the
 * load yields no bitmap or fails, the bitmap decoded from placeholderResId is sent instead. Either
 * callback therefore still issues a share request.
 */
package com.evsaza.utils.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class BitmapShareTarget extends SimpleTarget<Bitmap> {
    final Context context;
    final int placeholderResId;
    final int scene;
    final int mediaType;
    final String url;
    final String title;
    final String description;

    BitmapShareTarget(Context context, int placeholderResId,
                      int scene, int mediaType, String url, String title, String description) {
        this.context = context;
        this.placeholderResId = placeholderResId;
        this.scene = scene;
        this.mediaType = mediaType;
        this.url = url;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        // A null bitmap is replaced by the placeholder so that the message still carries an image.
        if(bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderResId);
        }
        WXShareHelper.shareToWeChat(context, scene,
                mediaType, url, title, description, bitmap);
    }

    @Override
    public void onLoadFailed(Exception ex, Drawable drawable) {
        // On failure the placeholder stands in, and the share still goes out instead of being
        // dropped.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), placeholderResId);
        WXShareHelper.shareToWeChat(context, scene,
                mediaType, url, title, description, bm);
    }
}
