/*
 * Copies the new-password input into the activity, shows its clear control while the input holds
 * text, and enables the next button when this entry and the confirmed password each have six or
 * more characters.
 */
package com.evsaza.bestface.safetysetting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 支付密码条目2的监听器
 * <p>
 *     更新"下一步"按钮状态和新密码
 * </p>
 */
class PayPasswordWatcher2 implements TextWatcher{

    final SetPayPasswordAllNewActivity activity;

    PayPasswordWatcher2(SetPayPasswordAllNewActivity activity) {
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
        activity.newPassword = s.toString();
        activity.clearPasswordView.setVisibility(activity.newPassword.length() > 0 ? View.VISIBLE : View.GONE);
        // For example, six characters here with a five-character confirmation keep the button
        // disabled.
        activity.setNextEnabled(s.length() >= 6 && (activity.confirmedPassword.length() >= 6));
    }
}
