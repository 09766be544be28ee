/*
 * Maps publish-count results onto the presenter's view: allowed calls hideLoading3, limit reached
 * calls showLoading3, and an error shows its message as a toast.
 */
package com.evsaza.bestface.community.profile;

import com.evsaza.bestface.community.CommunityApi;

class ProfileTabCallback implements CommunityApi.PublishCountListener {

    final CommunityListPresenter presenter;

    ProfileTabCallback(CommunityListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAllowed() {
        presenter.view.hideLoading3();
    }

    @Override
    public void onLimitReached() {
        presenter.view.showLoading3();
    }

    @Override
    public void onError(String message) {
        presenter.view.showToast(message);
    }
}
