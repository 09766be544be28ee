package com.evsaza.bestface.community.timeline;

import android.view.View;

import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.bestface.support.recycler.ClickableRecyclerAdapter;

class FollowedItemClickCallback implements ClickableRecyclerAdapter.OnRecyclerChildClickListener<UserInfo> {

    final AbsFollowedCommunityFragment fragment;

    FollowedItemClickCallback(AbsFollowedCommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(View childView, UserInfo group, int position) {
        // The only registered child is the follow button; a tap toggles following the bound user.
        fragment.presenter.toggleConcern(group);
    }

}
