/*
 * Supplies BounceController with WebViewActivity's loadingFlag. The flag is read again on every
 * call, so the answer follows the current page load.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.BounceController;

class LoadingFlagProvider implements BounceController.Callback {
    final WebViewActivity activity;

    LoadingFlagProvider(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isLoading() {
        return activity.loadingFlag;
    }
}
