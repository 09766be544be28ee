package com.evsaza.bestface;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Follows the account field of the new login screen: its clear button shows while it holds text,
 * and the login button is enabled only when both fields are filled.
 */
class AccountTextWatcher implements TextWatcher {
    final LoginNewActivity activity;

    AccountTextWatcher(LoginNewActivity activity) {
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
        activity.updateClearButtons(!TextUtils.isEmpty(s.toString().trim()), false);
        activity.updateLoginButton();
    }
}
