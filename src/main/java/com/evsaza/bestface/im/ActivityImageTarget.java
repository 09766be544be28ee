package com.evsaza.bestface.im;

import com.bumptech.glide.g.a.c;

/**
 * Holds a chat activity that no shown method reads.
 */
class ActivityImageTarget extends com.bumptech.glide.g.b.g {

    final ChatActivity activity;

    ActivityImageTarget(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object bitmap, c transition) {
        // The loaded resource is not used.
    }

}
