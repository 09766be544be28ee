/*
 * Click handler that closes the activity's dialog, clears its dialogLayout background and opens
 * CommunityHongBaoDetailActivity via startFromLuck for the stored user and envelope ids. The
 * dismiss and cleanup steps match DialogDismissListener, so both exits leave the dialog in the
 * same state.
 */
package com.evsaza.bestface.community.profile;

import android.view.View;

import com.evsaza.bestface.CommunityHongBaoDetailActivity;
import com.evsaza.bestface.R;

class HongBaoDetailClickListener implements View.OnClickListener {
	
	final MyCommunityListActivity activity;
	final long userId;
	final long redEnvelopeId;
	
	HongBaoDetailClickListener(MyCommunityListActivity activity, long userId, long redEnvelopeId) {
		this.activity = activity;
		this.userId = userId;
		this.redEnvelopeId = redEnvelopeId;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.dialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(
				null);

		CommunityHongBaoDetailActivity.startFromLuck(activity,
				userId, redEnvelopeId);
	}
	
}
