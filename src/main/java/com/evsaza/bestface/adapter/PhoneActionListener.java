/*
 * Handles a choice from an action sheet for one customer's phone number: item 0 dials it, item 1
 * opens an SMS with an empty body, and item 2 copies it to the clipboard. An empty or null number
 * shows a toast instead, whatever item was chosen, and cancelling does nothing.
 */
package com.evsaza.bestface.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;

class PhoneActionListener implements ActionSheet.ActionSheetListener {

    final CustomerAdapter owner;

    final String phone;

    PhoneActionListener(CustomerAdapter owner, String phone) {
        super();
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void onItemClick(int position) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(owner.context, "没找到该客户的手机号码",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (position == 0) {
                ActivityLauncher.dial(owner.context, phone);
            } else if (position == 1) {
                ActivityLauncher.sendSms(owner.context, phone, "");
            } else if (position == 2) {
                AppUtils.copyToClipboard(owner.context, phone);
            }
        }
    }

    @Override
    public void onCancel() {

    }

}
