// Stand-in for the Alipay SDK (not served; paying needs the Alipay app). It answers unpaid: the
// result string carries Alipay's "user cancelled" status 6001, unless a test's own call set another
// answer with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={};result={}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String result = nextResult != null ? nextResult : UNPAID;
        nextResult = null;
        return result;
    }

    /** For tests only: the answer of the next pay call. */
    public static void setNextResult(String result) {
        nextResult = result;
    }
}
