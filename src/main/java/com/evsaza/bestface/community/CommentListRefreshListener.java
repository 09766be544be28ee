/*
 * Pages comments in blocks of 20 for the detail screen: a refresh reloads from offset 0, and
 * loading more starts after the comments already fetched.
 */
package com.evsaza.bestface.community;

import com.evsaza.bestface.view.RefreshListLayout;

class CommentListRefreshListener implements RefreshListLayout.OnLoadListener {

	final CommunityContentDetailActivity activity;

	CommentListRefreshListener(CommunityContentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadComments(0, 20, true);
	}

	@Override
	public void onLoadMore() {
		int offset = activity.commentItems.size();
		// Comments this screen added are also kept in itemList and are subtracted so the server
		// offset skips them, e.g. 25 shown with 3 added gives offset 22.
		if(activity.itemList != null && activity.itemList.size() > 0){
			offset = activity.commentItems.size() - activity.itemList.size();
		}
		activity.loadComments(offset, 20, false);
	}

}
