/*
 * Popup dismiss listener with the same effect as PopupDismissListener: closing the popup hides the
 * activity's dark overlay.
 */
package com.evsaza.bestface.usercard;

import android.widget.PopupWindow;

/**
 * 弹出菜单消失监听器，隐藏暗化遮罩
 */
class PopupDismissResetListener implements PopupWindow.OnDismissListener {

    final UserCardActivity activity;

    PopupDismissResetListener(UserCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setDarkHoverVisible(false);
    }
}
