/*
 * Acts on the customer action sheet, using the number returned by customerInfo.getAddress() to
 * dial, to open an SMS with an empty body, or to copy it to the clipboard.
 */
package com.evsaza.bestface;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;

class CustomerDetailCallback2 implements ActionSheet.ActionSheetListener {

    final AllCustomerDetailActivity activity;

    CustomerDetailCallback2(AllCustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        String mobile = activity.customerInfo.getAddress();
        // With no number, a toast is shown and no item is acted on. Indexes other than 0 to 2 do
        // nothing either way.
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(activity, "没找到该客户的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            if (index == 0) {
                ActivityLauncher.dial(activity, mobile);
            } else if (index == 1) {
                ActivityLauncher.sendSms(activity, mobile, "");
            } else if (index == 2) {
                AppUtils.copyToClipboard(activity, mobile);
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
