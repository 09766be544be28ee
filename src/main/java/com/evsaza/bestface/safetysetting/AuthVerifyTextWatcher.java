/*
 * Updates the btnNext of AuthVerifyActivity after a text change, and in step 2 its clear buttons
 * as well. Each step has its own rule for when the inputs count as filled, and in step 1 the rule
 * also depends on authType. The watcher reads the activity's fields directly rather than the
 * Editable passed in.
 */
package com.evsaza.bestface.safetysetting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class AuthVerifyTextWatcher implements TextWatcher {
    final AuthVerifyActivity activity;

    AuthVerifyTextWatcher(AuthVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.step == 1) {
            // Only authType 1 and 3 are handled here; for any other value btnNext keeps whatever
            // state it already had.
            if (1 == activity.authType) {
                if (!TextUtils.isEmpty(activity.etVerifyCode.getText())) {
                    activity.btnNext.setEnabled(true);
                } else {
                    activity.btnNext.setEnabled(false);
                }
            } else if (3 == activity.authType) {
                // Type 3 also needs etIdCard filled, so typing a code alone leaves the button off.
                if (!TextUtils.isEmpty(activity.etVerifyCode.getText())
                    && !TextUtils.isEmpty(activity.etIdCard.getText())) {
                    activity.btnNext.setEnabled(true);
                } else {
                    activity.btnNext.setEnabled(false);
                }
            }

        } else if (activity.step == 2) {
            String etNumString = activity.etVerifyCode.getText().toString();
            boolean isCodeNotEmpty = !TextUtils.isEmpty(etNumString);
            // Mirrors AuthVerifyIdWatcher, which passes the new-value flag first and false second;
            // this one passes false first and the code flag second.
            activity.updateClearButtons(false, isCodeNotEmpty);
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
