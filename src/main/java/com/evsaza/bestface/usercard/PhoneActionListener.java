/*
 * Action-sheet listener for the phone menu built by showContactMenu. Positions 0, 1 and 2 dial the
 * number, open an SMS to it or copy it. If the number is null or empty, any item only shows a
 * toast.
 */
package com.evsaza.bestface.usercard;

import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;

/**
 * 电话号码操作监听器
 */
class PhoneActionListener implements ActionSheet.ActionSheetListener {

    final UserCardFragment2 fragment;
    final String phone;

    PhoneActionListener(UserCardFragment2 fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onItemClick(int position) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(fragment.getActivity(), "没找到该客户的手机号码",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (position == 0) {
                ActivityLauncher.dial(fragment.getActivity(), phone);
            } else if (position == 1) {
                ActivityLauncher.sendSms(fragment.getActivity(), phone, "");
            } else if (position == 2) {
                AppUtils.copyToClipboard(fragment.getActivity(), phone);
            }
        }
    }

    /**
     * Cancelling the sheet needs no action.
     */
    @Override
    public void onCancel() {

    }
}
