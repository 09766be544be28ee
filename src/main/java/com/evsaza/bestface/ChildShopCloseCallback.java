/*
 * Cancels both the apply and the bind request of the child-shop screen, skipping any that is null
 * or already cancelled. The two checks are independent, so a missing apply request does not stop
 * the bind request from being cancelled.
 */
package com.evsaza.bestface;

import com.evsaza.network.Cancellable;

class ChildShopCloseCallback implements Cancellable {

    final ApplyToBeChildShopActivity activity;

    ChildShopCloseCallback(ApplyToBeChildShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        if (null != activity.applyRequest
                && !activity.applyRequest.isCanceled()) {
            activity.applyRequest.cancel();
        }
        if (null != activity.bindRequest
                && !activity.bindRequest.isCanceled()) {
            activity.bindRequest.cancel();
        }
    }
}
