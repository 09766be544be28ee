/*
 * Forwards drop-menu selections to the activity; index 0, the only entry the activity adds, starts
 * the location-clear request.
 */
package com.evsaza.bestface.classificationAndNearBy;

import com.evsaza.bestface.view.DropMenu;

class ClearLocationMenuListener implements DropMenu.MenuItemSelectedListener {

	ClearLocationMenuListener(ClassificationAndNearbyActivity classificationAndNearbyActivity) {
		owner = classificationAndNearbyActivity;
	}

	final ClassificationAndNearbyActivity owner;

	@Override
	public void onItemSelected(int position) {
		if (position==0){
		    //clear localtion
		    owner.clearLocation();
		}
	}
}
