/*
 * Clickable span over one praiser's name that opens a profile: the current user's own community
 * list when the praiser id matches theirs, and otherwise the praiser's community profile by id.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.community.profile.MyCommunityListActivity;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.StyledClickableSpan;

class UserNameClickListener extends StyledClickableSpan {

    final TimelineViewHolder holder;
    final CircleFeed.Praise item;

    UserNameClickListener(TimelineViewHolder holder, CircleFeed.Praise item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View widget) {
        UserProfile2 self = LPApplicationLike.getInstance().getUserInfo();
        // When no user info is loaded, self is null and every name opens the other-user profile.
        if (self != null && self.getUserId() == item.praiserId) {
            ActivityLauncher.start(holder.getContext(), MyCommunityListActivity.class);
        } else {
            CommunityProfileActivity.launch(holder.getContext(), String.valueOf(item.praiserId));
        }
    }
}
