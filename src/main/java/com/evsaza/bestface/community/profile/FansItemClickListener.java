/*
 * Handles a tap on a child view of a member list row by passing that row's MemberInfo to the fans
 * list activity's fanLoader, which toggles focus on it; the position is not used.
 */
package com.evsaza.bestface.community.profile;

import android.view.View;

import com.evsaza.bestface.community.model.MemberInfo;
import com.evsaza.bestface.support.list.ClickableListAdapter;

class FansItemClickListener implements ClickableListAdapter.OnChildClickListener<MemberInfo> {

    final CommunityFansListActivity activity;

    FansItemClickListener(CommunityFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildClick(View view, MemberInfo item, int position) {
        activity.fanLoader.toggleFocus(item);
    }
}
