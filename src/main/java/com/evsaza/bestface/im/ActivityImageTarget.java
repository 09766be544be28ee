/*
 * The same shape as the avatar target, for images: it holds a ChatActivity, and onResourceReady
 * ignores the delivered resource.
 */
package com.evsaza.bestface.im;

import com.bumptech.glide.request.animation.GlideAnimation;

class ActivityImageTarget extends com.bumptech.glide.request.target.SimpleTarget {

    final ChatActivity activity;

    ActivityImageTarget(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Object bitmap, GlideAnimation transition) {
        // The loaded resource is not used.
    }

}
