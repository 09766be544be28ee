package com.evsaza.bestface.safetysetting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the ID card field, which only authType 3 fills in step 1. Its enable rule must match
 * AuthVerifyTextWatcher's step 1 rule for authType 3.
 */
class IdNumberWatcher implements TextWatcher {
    final AuthVerifyActivity activity;

    IdNumberWatcher(AuthVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.step == 1 && 3 == activity.authType) {
            if (!TextUtils.isEmpty(activity.etVerifyCode.getText())
                    && !TextUtils.isEmpty(activity.etIdCard.getText())) {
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
