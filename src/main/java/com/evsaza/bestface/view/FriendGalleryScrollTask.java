/*
 * When run, scrolls the given gallery's scroll view all the way to its right end.
 */
package com.evsaza.bestface.view;

import android.view.View;

class FriendGalleryScrollTask implements Runnable {
    final FriendGallery gallery;

    FriendGalleryScrollTask(FriendGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.scrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
