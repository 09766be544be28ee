// Stand-in for the Alipay SDK (not served; paying needs the Alipay app). It answers unpaid: the
// result string carries Alipay's "user cancelled" status 6001.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return UNPAID;
    }
}
