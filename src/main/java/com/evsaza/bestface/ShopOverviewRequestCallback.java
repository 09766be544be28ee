package com.evsaza.bestface;

import com.evsaza.common.Cancellable;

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
