/*
 * When cancelled, stops the activity's bind request if it exists and is not already cancelled;
 * unlike the close callback, it leaves the apply request running.
 */
package com.evsaza.bestface;

import com.evsaza.network.Cancellable;

class ChildShopCancelCallback implements Cancellable {

    final ApplyToBeChildShopActivity activity;

    ChildShopCancelCallback(ApplyToBeChildShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        if(null != activity.bindRequest
                && !activity.bindRequest.isCanceled()){
            activity.bindRequest.cancel();
        }
    }
}
