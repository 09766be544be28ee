/*
 * When the retry button is pressed after the education error, opens the education and enterprise
 * editor for "education_info" with request code 104, so the list reloads once the user saves.
 */
package com.evsaza.bestface.community.relation;

import com.evsaza.bestface.UserEducationAndEnterpriseActivity;
import com.evsaza.bestface.view.LoadingView;

class EducationReloadListener implements LoadingView.ReloadListener {

	final CommunityRelationListActivity activity;

	EducationReloadListener(CommunityRelationListActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onReload() {
		UserEducationAndEnterpriseActivity.startForResult(activity, "education_info",104);
	}
}
