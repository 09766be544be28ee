/*
 * Handles picks on the customer contact action sheet by dialing, texting or copying the customer's
 * number. The number is read from getAddress, which CustomerDetailResponseHandler fills from the
 * "bindingCell" field.
 */
package com.evsaza.bestface.fragment;

import android.text.TextUtils;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;

class CustomerContactActionListener implements ActionSheet.ActionSheetListener {

    final CustomerRelevantFragment fragment;

    CustomerContactActionListener(CustomerRelevantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        String phoneNumber = fragment.customer.getAddress();
        // An empty or missing number shows a toast whatever row was tapped, and positions other
        // than 0 to 2 do nothing.
        if (TextUtils.isEmpty(phoneNumber)) {
            fragment.showToastText("没找到此客户的手机号码");
        } else if (position == 0) {
            ActivityLauncher.dial(fragment.activity, phoneNumber);
        } else if (position == 1) {
            ActivityLauncher.sendSms(fragment.activity, phoneNumber, "");
        } else if (position == 2) {
            AppUtils.copyToClipboard(fragment.activity, phoneNumber);
        }
    }

    @Override
    public void onCancel() {
    }
}
