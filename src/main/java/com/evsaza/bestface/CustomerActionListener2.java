/*
 * Acts on the customer-detail action sheet. Index 0 dials the customer's phone, and index 1 opens
 * an SMS with a birthday greeting that uses the customer's name. Both actions need a phone number;
 * without one, only a toast appears.
 */
package com.evsaza.bestface;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet;

/**
 * 客户详情 ActionSheet 监听器：拨打电话或发送生日祝福短信
 */
class CustomerActionListener2 implements ActionSheet.ActionSheetListener {
    final AllCustomerDetailActivity activity;

    CustomerActionListener2(AllCustomerDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling the sheet does nothing.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int index) {
        String phoneStr = activity.customerInfo.getPhone();
        // The phone check runs before the index test, so a missing number blocks both actions. Any
        // index other than 0 or 1 with a number present does nothing.
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(activity, "没找到该客户的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            if (index == 0) {
                ActivityLauncher.dial(activity, phoneStr);
            } else if (index == 1) {
                ActivityLauncher.sendSms(activity, phoneStr, "亲爱的" + activity.customerInfo.getName() + "，今天是您的生日，感谢您一直以来对我们的支持，在这个特殊的日子，衷心地祝福你生日快乐，平安喜乐！");
            }
        }
    }
}
