/*
 * Relays a confirmed timeline deletion from CommunityApi to CommunityListPresenter, which drops
 * the item with that id from its list and redraws the view.
 */
package com.evsaza.bestface.community.profile;

import com.evsaza.bestface.community.CommunityApi;

class DeleteCallback implements CommunityApi.TimeLineDeleteListener {
	
	final CommunityListPresenter presenter;
	
	DeleteCallback(CommunityListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onDeleted(long timeLineId) {
		presenter.removeTimeline(timeLineId);
	}
	
}
