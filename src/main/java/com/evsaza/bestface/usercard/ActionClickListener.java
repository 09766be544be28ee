/*
 * Click listener that forwards every click on its view to the owning UserCardActivity's
 * showSelfMenu.
 */
package com.evsaza.bestface.usercard;

import android.view.View;

/**
 * 点击后显示自身菜单的监听器
 */
class ActionClickListener implements View.OnClickListener {

    final UserCardActivity activity;

    ActionClickListener(UserCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSelfMenu();
    }
}
