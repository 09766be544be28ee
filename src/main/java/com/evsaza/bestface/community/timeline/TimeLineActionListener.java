package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.community.CommunityApi;

/**
 * Forwards the publish-count answer to the presenter's view: allowed opens the publish sheet
 * (hideLoading), the daily limit shows its dialog (onRefreshStart), and errors are toasted.
 */
class TimeLineActionListener implements CommunityApi.PublishCountListener {

    final TimelineManager presenter;

    TimeLineActionListener(TimelineManager manager) {
        this.presenter = manager;
    }

    @Override
    public void onAllowed() {
        presenter.view.hideLoading();
    }

    @Override
    public void onLimitReached() {
        presenter.view.onRefreshStart();
    }

    @Override
    public void onError(String error) {
        presenter.view.showToast(error);
    }

}
