/*
 * Forwards a tap on a whole radar row to the adapter's listener, with the position captured when
 * the row was bound and the user's login account.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.UserCard;

class ItemClickListener implements View.OnClickListener {
    final RadarUserAdapter adapter;
    final int position;
    final UserCard user;

    ItemClickListener(RadarUserAdapter adapter, int position, UserCard user) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onItemClick(position, user.getLoginAccount());
    }
}
