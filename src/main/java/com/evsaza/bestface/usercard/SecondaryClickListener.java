/*
 * Click listener that forwards every click on its view to the activity's showFriendMenu.
 */
package com.evsaza.bestface.usercard;

import android.view.View;

/**
 * 点击后显示好友菜单的监听器
 */
class SecondaryClickListener implements View.OnClickListener {

    final UserCardActivity activity;

    SecondaryClickListener(UserCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFriendMenu();
    }
}
