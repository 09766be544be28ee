/*
 * Opens the prestige page for the user id captured at bind time, started from the owning
 * NewFriendAdapter's context, when a row's prestige view is clicked.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.UserPrestigeActivity;

class FriendPrestigeClickListener implements View.OnClickListener {

    final NewFriendAdapter adapter;
    final String userId;

    FriendPrestigeClickListener(NewFriendAdapter adapter, String userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        UserPrestigeActivity.start(adapter.context, userId);
    }

}
