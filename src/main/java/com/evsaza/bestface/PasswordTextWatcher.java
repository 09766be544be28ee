package com.evsaza.bestface;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Follows the password field of the new login screen: its clear button shows while it holds text,
 * and the login button is enabled only when both fields are filled.
 */
class PasswordTextWatcher implements TextWatcher {
    final LoginNewActivity activity;

    PasswordTextWatcher(LoginNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateClearButtons(false, !TextUtils.isEmpty(s.toString().trim()));
        activity.updateLoginButton();
    }
}
