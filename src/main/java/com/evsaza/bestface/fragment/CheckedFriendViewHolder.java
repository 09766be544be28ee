/*
 * Row holder for the searchResults list. Tapping the options area passes that row's friend to
 * toggleGag with true, and tapping the content opens the friend's user card. Both handlers first
 * check that the position lies inside searchResults, so a negative or stale position does nothing.
 */
package com.evsaza.bestface.fragment;

import android.view.View;

import com.evsaza.bestface.friendlist.FriendItemHolder;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.usercard.UserCardActivity;

class CheckedFriendViewHolder extends FriendItemHolder {

    final CheckedFriendAdapter adapter;

    CheckedFriendViewHolder(CheckedFriendAdapter adapter, View itemView, boolean upgradedGroup) {
        super(itemView, upgradedGroup);
        this.adapter = adapter;
    }

    @Override
    public void onOptionsClick(View v, int viewPosition) {
        // true marks a row from searchResults; the members-list holder passes false for the same
        // call.
        if (adapter.fragment.searchResults.size() > 0 && viewPosition >= 0 && viewPosition <= adapter.fragment.searchResults.size() - 1) {
            FriendInfo info = adapter.fragment.searchResults.get(viewPosition);
            adapter.fragment.toggleGag(v, viewPosition, true, info);
        }
    }

    @Override
    public void onContentClick(int viewPosition) {
        if (adapter.fragment.searchResults.size() > 0 && viewPosition >= 0 && viewPosition <= adapter.fragment.searchResults.size() - 1) {
            UserCardActivity.open(getContext(), adapter.fragment.searchResults.get(viewPosition).getUserName(), false);
        }
    }
}
