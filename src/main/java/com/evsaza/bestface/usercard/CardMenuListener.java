/*
 * Handles the three-item drop menu on the user card: position 0 edits the remark, 1 moves the user
 * to a group, and 2 adds or removes the card in the card case. Unlike CardMenuExtendedListener it
 * has no delete entry, and it launches the group move with the flag true.
 */
package com.evsaza.bestface.usercard;

import com.evsaza.bestface.MoveToGroupActivity;
import com.evsaza.bestface.view.DropMenu;

/**
 * 名片操作菜单监听器
 */
class CardMenuListener implements DropMenu.MenuItemSelectedListener {

    final UserCardActivity activity;

    CardMenuListener(UserCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            activity.showRemarkDialog();
        } else if (position == 1) {
            if (activity.userId == -1) {
                activity.showToastText("用户信息未加载完成，请稍后再试");
            } else {
                MoveToGroupActivity.launch(activity,
                        activity.cardInfo.getLoginAccount(), activity.groupName,
                        activity.userId, activity.friendGroupId, true, 101);
            }
        } else if (position == 2) {
            if (activity.userId == -1) {
                activity.showToastText("用户信息未加载完成，请稍后再试");
            } else if (activity.cardInfo.isVisible()) {
                activity.removeCardFromCase();
            } else {
                activity.addCardToCase();
            }
        }
    }
}
