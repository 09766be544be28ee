/*
 * Hides the soft keyboard of the group apply screen when the ENTER key is pressed in an editor.
 */
package com.evsaza.bestface;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evsaza.bestface.order.AppUtils;

/** 回车时收起软键盘的编辑器行为监听器 */
class ApplyGroupEditorActionListener implements TextView.OnEditorActionListener {

    final ApplyOrRejectForGroupActivity activity;

    ApplyGroupEditorActionListener(ApplyOrRejectForGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // actionId is ignored, so IME action calls with a null event return false, while every
        // ENTER key event, down or up, hides the keyboard and is consumed.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideSoftInput(activity);
            return true;
        }
        return false;
    }
}
