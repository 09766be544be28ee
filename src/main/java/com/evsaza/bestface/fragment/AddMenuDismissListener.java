/*
 * Clears the host activity's dark overlay when the add drop menu closes, undoing the overlay that
 * ChatAndFriendFragment.showAddMenu turns on when it shows the menu.
 */
package com.evsaza.bestface.fragment;

import android.widget.PopupWindow;

import com.evsaza.bestface.BaseActivity;

class AddMenuDismissListener implements PopupWindow.OnDismissListener {
    final ChatAndFriendFragment fragment;

    AddMenuDismissListener(ChatAndFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        ((BaseActivity) fragment.getActivity()).setDarkHoverVisible(false);
    }
}
