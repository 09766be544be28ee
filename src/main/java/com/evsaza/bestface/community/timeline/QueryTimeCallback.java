/*
 * When the API reports a timeline entry as deleted, removes that entry from the presenter's list
 * by the id passed back.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.community.CommunityApi;

class QueryTimeCallback implements CommunityApi.TimeLineDeleteListener {

    final TimelineManager presenter;

    QueryTimeCallback(TimelineManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDeleted(long userId) {
        presenter.removeByStoryId(userId);
    }

}
