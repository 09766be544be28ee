/*
 * Handles the four-item drop menu on the user card: position 0 edits the remark, 1 moves the
 * friend to another group, 2 adds or removes the card in the card case, and 3 asks to delete the
 * friend. Positions 1 and 2 do nothing but show a toast while userId is still -1.
 */
package com.evsaza.bestface.usercard;

import com.evsaza.bestface.MoveToGroupActivity;
import com.evsaza.bestface.view.DropMenu;

/**
 * 扩展操作菜单监听器
 */
class CardMenuExtendedListener implements DropMenu.MenuItemSelectedListener {

    final UserCardActivity activity;

    CardMenuExtendedListener(UserCardActivity activity) {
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
                // Same launch as CardMenuListener except that the boolean flag is false; 101 is
                // the request code passed along.
                MoveToGroupActivity.launch(activity,
                        activity.cardInfo.getLoginAccount(), activity.groupName,
                        activity.userId, activity.friendGroupId, false, 101);
            }
        } else if (position == 2) {
            if (activity.userId == -1) {
                activity.showToastText("用户信息未加载完成，请稍后再试");
            } else if (activity.cardInfo.isVisible()) {
                activity.removeCardFromCase();
            } else {
                activity.addCardToCase();
            }
        } else if (position == 3) {
            activity.showDeleteFriendDialog();
        }
    }
}
