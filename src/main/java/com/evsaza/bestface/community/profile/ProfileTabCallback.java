package com.evsaza.bestface.community.profile;

import com.evsaza.bestface.community.CommunityApi;

/**
 * Routes the publish-count check to the view: publish menu when allowed, the limit notice, or the
 * error text.
 */
class ProfileTabCallback implements CommunityApi.PublishCountListener {

    final CommunityListPresenter presenter;

    ProfileTabCallback(CommunityListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAllowed() {
        presenter.view.showPublishMenu();
    }

    @Override
    public void onLimitReached() {
        presenter.view.showPublishLimitReached();
    }

    @Override
    public void onError(String message) {
        presenter.view.showMessage(message);
    }
}
