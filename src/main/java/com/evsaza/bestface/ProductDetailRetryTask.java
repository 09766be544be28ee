package com.evsaza.bestface;

/**
 * Runs after the detail request failed with 5001, 5006 or 5020 and the server's message was shown.
 * The buy button no longer responds then, so the task waits while the toast is up and closes the
 * detail page on the main thread.
 */
class ProductDetailRetryTask implements Runnable {

    /** How long the short toast stays up. */
    static final long TOAST_MILLIS = 2000;

    final ProductDetailCallback2 callback;

    ProductDetailRetryTask(ProductDetailCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(TOAST_MILLIS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        final FinanceProductDetailActivity activity = callback.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
