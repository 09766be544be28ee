/*
 * Clickable span over the trailing praise-count text of the praise line; a tap opens the praise
 * list for the feed item and passes the item's id as a string.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.order.StyledClickableSpan;

class PraiseClickListener extends StyledClickableSpan {

    final TimelineViewHolder holder;
    final CircleFeed item;

    PraiseClickListener(TimelineViewHolder holder, CircleFeed item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View widget) {
        CommunityPraiseListActivity.start(holder.getContext(), String.valueOf(item.getId()));
    }
}
