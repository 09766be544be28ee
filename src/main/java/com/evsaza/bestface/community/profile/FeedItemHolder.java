/*
 * Timeline row holder built by TimelineAdapter; a like on a feed is sent to the owning adapter's
 * onContentClicked.
 */
package com.evsaza.bestface.community.profile;

import android.view.View;

import com.evsaza.bestface.model.CircleFeed;

class FeedItemHolder extends TimelineAdapter.TimelineViewHolder {

    final TimelineAdapter owner;

    FeedItemHolder(TimelineAdapter owner, View itemView) {
        owner.super(itemView);
        this.owner = owner;
    }

    @Override
    public void onLike(CircleFeed feed) {
        owner.onContentClicked(feed);
    }
}
