/*
 * Returns the tapped friend's user name to the caller of SelectFriendActivity as an OK result
 * under the userName extra, then finishes the activity. Long clicks are ignored.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;

import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.FriendListAdapter;

/**
 * 用户选择结果监听器
 */
class UserPickResultListener implements FriendListAdapter.ItemActionListener {
    final SelectFriendActivity activity;

    UserPickResultListener(SelectFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ApplyFriendItem item) {
        Intent intent = new Intent();
        intent.putExtra("userName", item.getUserName());
        // The result is set before finish, so the caller receives the extra.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onItemLongClick(ApplyFriendItem item) {
    }
}
