/*
 * Watches the real-name input. It stores the name in the activity and enables the next button only
 * when a name is entered and the stored ID number has exactly 15 or 18 characters.
 */
package com.evsaza.bestface.safetysetting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 真实姓名条目的监听器
 * <p>
 *     更新"下一步"按钮状态和真实姓名
 * </p>
 */
class IdCardCheckWatcher implements TextWatcher {

    final SetPayPasswordAllNewActivity activity;

    IdCardCheckWatcher(SetPayPasswordAllNewActivity activity) {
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
        // The ID length is read from the activity field that IdCardWatcher fills, not from this
        // input.
        activity.setNextEnabled(s.length() > 0 && ((activity.idNumber.length() == 15) || (activity.idNumber.length() == 18)));
        activity.realName = s.toString();
    }
}
