/*
 * Closes the red-envelope dialog and clears its layout background.
 */
package com.evsaza.bestface.community;

import android.view.View;

import com.evsaza.bestface.R;

class DialogDismissListener implements View.OnClickListener {

	final CommunityContentDetailActivity activity;

	DialogDismissListener(CommunityContentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hongbaoDialog.dismiss();
		// Clearing the background drawable after dismissing drops the dialog layout's reference to
		// it.
		activity.hongbaoDialog.findViewById(R.id.dialogLayout)
				.setBackgroundDrawable(null);
	}

}
