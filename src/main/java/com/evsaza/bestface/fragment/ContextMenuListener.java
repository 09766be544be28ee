/*
 * Maps a long-press menu choice to an action on the pressed friend row. Index 0 opens the remark
 * dialog, index 1 asks to confirm deletion, and any other index does nothing.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.im.ApplyFriendItem;

class ContextMenuListener implements MenuDialogUtils.IndexSelectListener {
    final FriendListFragment fragment;
    final ApplyFriendItem item;

    ContextMenuListener(FriendListFragment fragment, ApplyFriendItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onItemSelected(int index) {
        if (index == 0) {
            fragment.showSetMarkDialog(item.getUserName());
        } else if (index == 1) {
            fragment.confirmDeleteFriend(item.getUserName());
        }
    }
}
