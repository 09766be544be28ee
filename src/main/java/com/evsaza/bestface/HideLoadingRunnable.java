/*
 * Hides the loading view of an image page. ImageRequestListener posts it two seconds after an
 * image is ready, so the finished status stays visible for a short time.
 */
package com.evsaza.bestface;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final ImageRequestListener owner;

    HideLoadingRunnable(ImageRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadListener.loadingView.setVisibility(View.GONE);
    }
}
