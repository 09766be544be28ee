/*
 * Opens the user card of the friend whose row was tapped in FinanceFriendBuyListActivity.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.AdapterView;

import com.evsaza.bestface.usercard.UserCardActivity;

/**
 * 查看好友信息
 */
class FriendBuyItemClickListener implements AdapterView.OnItemClickListener {

    final FinanceFriendBuyListActivity activity;
    
    FriendBuyItemClickListener(FinanceFriendBuyListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position is used as a direct index into the activity's friends list, so the row order
        // must match that list.
        UserCardActivity.openWithSendOption(activity,
                activity.friends.get(position).getNickname(), false, true);
    }

}
