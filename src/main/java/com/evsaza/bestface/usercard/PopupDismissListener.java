/*
 * Popup dismiss listener that hides the activity's dark overlay whenever the popup window closes.
 */
package com.evsaza.bestface.usercard;

import android.widget.PopupWindow;

/**
 * 弹出菜单消失监听器，隐藏暗化遮罩
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final UserCardActivity activity;

    PopupDismissListener(UserCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setDarkHoverVisible(false);
    }
}
