/*
 * Runs on the main looper to report a failed batch parse. It is posted only when the request has a
 * callback, so callback is non-null here.
 */
package com.evsaza.bestface.fetcher;

class FailureDispatchTask implements Runnable {
    final BatchResponseParser parser;

    FailureDispatchTask(BatchResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        parser.request.callback.onFailure();
    }
}
