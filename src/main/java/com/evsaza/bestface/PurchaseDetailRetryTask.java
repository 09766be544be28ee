package com.evsaza.bestface;

/**
 * Runs after the purchase form request failed with 5001, 5006 or 5020 and the server's message was
 * shown. The next button no longer responds then, so the task waits while the toast is up and
 * closes the purchase page on the main thread.
 */
class PurchaseDetailRetryTask implements Runnable {

    final PurchaseDetailCallback callback;

    PurchaseDetailRetryTask(PurchaseDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(ProductDetailRetryTask.TOAST_MILLIS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        final FinancePurchaseDetailActivity activity = callback.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
