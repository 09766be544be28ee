/*
 * When the retry button of the loading view is pressed, this handler sends the user to fill in
 * career details instead of retrying the request.
 */
package com.evsaza.bestface.community.relation;

import com.evsaza.bestface.UserEducationAndEnterpriseActivity;
import com.evsaza.bestface.view.LoadingView;

class CareerPathReloadListener implements LoadingView.ReloadListener {

	final CommunityRelationListActivity activity;

	CareerPathReloadListener(CommunityRelationListActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onReload() {
		// Request code 104 is the code that the list activity's onActivityResult checks before it
		// reloads.
		UserEducationAndEnterpriseActivity.startForResult(activity, "careerPath_info",104);
	}
}
