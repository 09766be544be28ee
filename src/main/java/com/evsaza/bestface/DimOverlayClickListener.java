/*
 * Tapping the dim overlay of SelectFriendActivity fades the friend list and shows the search
 * results layout over it.
 */
package com.evsaza.bestface;

import android.view.View;

/**
 * 蒙板点击监听器，用于显示搜索界面
 */
class DimOverlayClickListener implements View.OnClickListener {
    final SelectFriendActivity activity;

    DimOverlayClickListener(SelectFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An alpha of 0.1 leaves the friend list faintly visible behind the search list.
        activity.friendListLayout.setAlpha(0.1f);
        activity.searchListLayout.setVisibility(View.VISIBLE);
    }
}
