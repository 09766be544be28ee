package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.community.CommunityRequests;

/**
 * On a timeline deletion, passes the reported id to the presenter's removeByStoryId.
 */
class QueryTimeCallback implements CommunityRequests.TimeLineDeleteListener {

    final TimelineManager presenter;

    QueryTimeCallback(TimelineManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDeleted(long userId) {
        presenter.removeByStoryId(userId);
    }

}
