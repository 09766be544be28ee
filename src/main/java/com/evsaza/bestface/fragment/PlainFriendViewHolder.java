/*
 * Row holder for the members list. Tapping the options area passes that row's friend to toggleGag
 * with false, and tapping the content opens the friend's user card. Both handlers first check that
 * the position lies inside members, so a negative or stale position does nothing.
 */
package com.evsaza.bestface.fragment;

import android.view.View;

import com.evsaza.bestface.friendlist.FriendItemHolder;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.usercard.UserCardActivity;

class PlainFriendViewHolder extends FriendItemHolder {

    final PlainFriendAdapter adapter;

    PlainFriendViewHolder(PlainFriendAdapter adapter, View itemView, boolean upgradedGroup) {
        super(itemView, upgradedGroup);
        this.adapter = adapter;
    }

    @Override
    public void onOptionsClick(View v, int viewPosition) {
        if (adapter.fragment.members.size() > 0 && viewPosition >= 0 && viewPosition <= adapter.fragment.members.size() - 1) {
            FriendInfo info = adapter.fragment.members.get(viewPosition);
            // false marks a row from members; the searchResults holder passes true for the same
            // call.
            adapter.fragment.toggleGag(v, viewPosition, false, info);
        }
    }

    @Override
    public void onContentClick(int viewPosition) {
        if (adapter.fragment.members.size() > 0 && viewPosition >= 0 && viewPosition <= adapter.fragment.members.size() - 1) {
        	UserCardActivity.open(getContext(),adapter.fragment.members.get(viewPosition).getUserName(),false);
        }
    }
}
