package com.evsaza.bestface;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;

/**
 * "前去认证" of the checkout discount's real-name prompt.
 */
class RealNameConfirmListener implements DialogUtils.ButtonClickListener {

	final MarketingPromotionActivity activity;

	RealNameConfirmListener(MarketingPromotionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(Dialog dialog, int which) {
		dialog.dismiss();
		if (which == 1) {
			// A failed certification (source type 3) opens its result page; otherwise the
			// real-name privilege page.
			if (activity.userInfo.getSourceType() == 3) {
				AccountIdentifyResultActivity.startWithFailReason(activity.context,
						activity.userInfo.getSourceType(), null);
			} else {
				ActivityLauncher.start(activity.context, RealNamePrivilegeActivity.class);
			}
		}
	}
}
