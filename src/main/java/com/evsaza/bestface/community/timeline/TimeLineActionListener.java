package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.community.CommunityApi;

/**
 * Forwards the publish-count request's lifecycle to the presenter's view: start shows refresh,
 * completion hides loading, and errors are toasted.
 */
class TimeLineActionListener implements CommunityApi.PublishCountListener {

    final TimelineManager presenter;

    TimeLineActionListener(TimelineManager manager) {
        this.presenter = manager;
    }

    @Override
    public void onComplete() {
        presenter.view.hideLoading();
    }

    @Override
    public void onStart() {
        presenter.view.onRefreshStart();
    }

    @Override
    public void onError(String error) {
        presenter.view.showToast(error);
    }

}
