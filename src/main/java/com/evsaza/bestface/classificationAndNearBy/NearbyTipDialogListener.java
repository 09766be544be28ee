/*
 * Closes the nearby tip dialog and acts on the pressed button. Button 1 stores the
 * don't-show-again choice if it is checked, then loads through loadCache. Any other button
 * switches a parent FoundFragment to its first tab.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.foundcache.FoundFragment;
import com.evsaza.bestface.order.PrefsStore;

class NearbyTipDialogListener implements DialogUtils.ButtonClickListener {
	final NearbyBossFragment fragment;

	NearbyTipDialogListener(NearbyBossFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onButtonClick(Dialog dialog, int clickedButton) {
		dialog.cancel();
		if (clickedButton == 1) {
			if (fragment.tipChecked) {
				// Stored only when checked, so an unchecked confirm shows the tip again next time.
				PrefsStore.saveNeedShowNearByBossTipDialog(fragment.getActivity(), false);
			}
			fragment.loadCache();
		} else {
			Fragment parent = fragment.getParentFragment();
			if (parent != null && parent instanceof FoundFragment) {
				((FoundFragment) parent).selectTab(0);
			}
		}
	}

}
