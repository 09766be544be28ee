/*
 * Runs the action picked in the customer's action sheet using the profile's phone number: index 0
 * dials, 1 opens an SMS with an empty body, and 2 copies the number to the clipboard. Without a
 * number it shows a toast and does nothing; cancelling is ignored.
 */
package com.evsaza.bestface;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;

class SaleUserActionListener implements ActionSheet.ActionSheetListener {

    final ChildShopSaleUserDetailActivity activity;

    SaleUserActionListener(ChildShopSaleUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which) {
        // The profile keeps the phone number as its remark.
        String cellPhone = activity.profile.getRemark();
        if (TextUtils.isEmpty(cellPhone)) {
            Toast.makeText(activity, "没找到该客户的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (which == 0) {
            ActivityLauncher.dial(activity, cellPhone);
        } else if (which == 1) {
            ActivityLauncher.sendSms(activity, cellPhone, "");
        } else if (which == 2) {
            AppUtils.copyToClipboard(activity, cellPhone);
        }
    }

    @Override
    public void onCancel() {
    }

}
