/*
 * Copies the verification-code input of SetPayPasswordAllNewActivity into its verifyCode field and
 * turns the next button on or off.
 */
package com.evsaza.bestface.safetysetting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PayPasswordWatcher implements TextWatcher {
    final SetPayPasswordAllNewActivity activity;

    PayPasswordWatcher(SetPayPasswordAllNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.verifyCode = s.toString();
        // The button is enabled once at least six characters are typed: "12345" keeps it off and
        // "123456" turns it on.
        activity.setNextEnabled(!TextUtils.isEmpty(activity.verifyCode) && activity.verifyCode.length() >= 6);
    }
}
