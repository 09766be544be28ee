/*
 * Cancels the request the navigation client registered under the "mShopOverviewRequest" key, so
 * cancelling the loading dialog shown for it also stops the shop search.
 */
package com.evsaza.bestface;

import com.evsaza.network.Cancellable;

class ShopOverviewRequestCallback implements Cancellable {

    final WebViewNavigationClient outer;

    ShopOverviewRequestCallback(WebViewNavigationClient outer) {
        this.outer = outer;
    }

    @Override
    public void cancel() {
        outer.activity.requestManager.cancelRequest("mShopOverviewRequest");
    }
}
