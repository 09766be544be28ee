/*
 * Keeps the second step of AuthVerifyActivity in sync as text changes. It refreshes the clear
 * button tied to etNewValue and enables btnNext only when both etVerifyCode and etNewValue hold
 * text.
 */
package com.evsaza.bestface.safetysetting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AuthVerifyIdWatcher implements TextWatcher {
    final AuthVerifyActivity activity;

    AuthVerifyIdWatcher(AuthVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Does nothing outside step 2. The Editable argument is ignored and both fields are read
        // directly, so the result is the same whichever field fired.
        if (activity.step == 2) {
            String etNumString = activity.etNewValue.getText().toString();
            boolean isCodeNotEmpty = !TextUtils.isEmpty(etNumString);
            activity.updateClearButtons(isCodeNotEmpty, false);
            if (!TextUtils.isEmpty(activity.etVerifyCode.getText()) && !TextUtils.isEmpty(activity.etNewValue.getText())) {
                activity.btnNext.setEnabled(true);
            } else {
                activity.btnNext.setEnabled(false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
