/*
 * Click handler that closes the activity's shared dialog and then clears the background drawable
 * of its dialogLayout view, so that view no longer holds the drawable.
 */
package com.evsaza.bestface.community.profile;

import android.view.View;

import com.evsaza.bestface.R;

class DialogDismissListener implements View.OnClickListener {

	final MyCommunityListActivity activity;
	
	DialogDismissListener(MyCommunityListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(
				null);
	}

}
