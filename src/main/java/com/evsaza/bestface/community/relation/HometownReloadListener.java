/*
 * When the retry button is pressed after the hometown error, opens the area picker for "hometown"
 * with request code 104, the code the list activity reloads on.
 */
package com.evsaza.bestface.community.relation;

import com.evsaza.bestface.SelectAreaActivity;
import com.evsaza.bestface.view.LoadingView;

class HometownReloadListener implements LoadingView.ReloadListener {

	final CommunityRelationListActivity activity;

	HometownReloadListener(CommunityRelationListActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onReload() {
		SelectAreaActivity.startForResult(activity, "hometown", 2, 104);
	}
}
