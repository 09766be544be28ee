/*
 * Stores the ID-number input in the activity and enables the next button only when the input has
 * exactly 15 or 18 characters. For example, 17 characters leave the button disabled.
 */
package com.evsaza.bestface.safetysetting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证身份证号码条目的监听器
 * <p>
 *     更新"下一步"按钮状态和身份证号码
 * </p>
 */
class IdCardWatcher implements TextWatcher{

    final SetPayPasswordAllNewActivity activity;

    IdCardWatcher(SetPayPasswordAllNewActivity activity) {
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
        // The real name is not checked here, unlike in IdCardCheckWatcher.
        activity.setNextEnabled(s.length() > 0 && ((s.length() == 15) || (s.length() == 18)));
        activity.idNumber = s.toString();
    }
}
