/*
 * Runs the delete for the list row captured at construction. Whether it deletes an education or a
 * career-path record depends on the activity's pageType.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.MenuDialogUtils;

class EducationItemClickListener implements MenuDialogUtils.IndexSelectListener {
	final UserEducationAndEnterpriseActivity activity;
	final int position;

	EducationItemClickListener(UserEducationAndEnterpriseActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onItemSelected(int index) {
		// The chosen menu index is ignored; for any pageType other than these two, nothing
		// happens.
		if ("education_info".equals(activity.pageType)) {
			activity.deleteEducation(activity.educations.get(position));
		} else if ("careerPath_info".equals(activity.pageType)) {
			activity.deleteCareerPath(activity.careerPaths.get(position));
		}
	}
}
