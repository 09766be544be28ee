/*
 * Copies the confirmation input into the activity on every edit, shows its clear control while the
 * input has text, and re-checks whether the next button may be enabled.
 */
package com.evsaza.bestface.safetysetting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 确认密码条目的监听器
 * <p>
 *     更新"下一步"按钮状态和确认密码
 * </p>
 */
class ConfirmPasswordWatcher implements TextWatcher{

    final SetPayPasswordAllNewActivity activity;

    ConfirmPasswordWatcher(SetPayPasswordAllNewActivity activity) {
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
        activity.confirmedPassword = s.toString();
        activity.clearConfirmView.setVisibility(activity.confirmedPassword.length() > 0 ? View.VISIBLE : View.GONE);
        // Both entries need at least six characters. PayPasswordWatcher2 runs the same check from
        // the other field, so the field edited last decides the button.
        activity.setNextEnabled(s.length() >= 6 && (activity.newPassword.length() >= 6));
    }
}
