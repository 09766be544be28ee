/*
 * Ties the timeline callbacks to the profile presenter: opening a feed's red envelope grabs it
 * using the feed's user id, the community name and the feed's target id. A like passes the feed to
 * likeCommunity.
 */
package com.evsaza.bestface.community.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evsaza.bestface.model.CircleFeed;

import java.util.List;

class ProfileTimelineAdapter extends TimelineAdapter {

    final CommunityProfileActivity activity;

    ProfileTimelineAdapter(
            CommunityProfileActivity activity,
            Context context,
            List list,
            RecyclerView CRV
    ) {
        super(context, list, CRV);
        this.activity = activity;
    }

    @Override
    public void onPraiseClicked(CircleFeed feed) {
        activity.mPresenter.grabRedEnvelope(feed.getUserId(),
                activity.mPresenter.getCommunityName(), feed.getTargetId());
    }

    @Override
    public void onContentClicked(CircleFeed feed) {
        activity.mPresenter.likeCommunity(feed);
    }
}
