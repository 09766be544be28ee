package com.evsaza.bestface;

import com.a.a.p;
import com.evsaza.common.Cancellable;

class CancelRequestListener implements Cancellable {
    final RegisterCallback owner;
    final p request;

    CancelRequestListener(final RegisterCallback registerCallback, final p request) {
        owner = registerCallback;
        this.request = request;
    }

    @Override
    public void cancel() {
        // A null request is ignored, and h() is called only when i() returns false.
        if (this.request != null && !this.request.i()) {
            this.request.h();
        }
    }
}
