package com.evsaza.bestface;

import com.android.volley.Request;
import com.evsaza.network.Cancellable;

class CancelRequestListener implements Cancellable {
    final RegisterCallback owner;
    final Request<?> request;

    CancelRequestListener(final RegisterCallback registerCallback, final Request<?> request) {
        owner = registerCallback;
        this.request = request;
    }

    @Override
    public void cancel() {
        // A null request is ignored, and cancel() is called only when isCanceled() returns false.
        if (this.request != null && !this.request.isCanceled()) {
            this.request.cancel();
        }
    }
}
