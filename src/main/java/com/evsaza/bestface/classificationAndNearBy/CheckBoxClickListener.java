/*
 * Toggles the fragment's tipChecked flag on each click and swaps the dialog's check image between
 * the checked and unchecked drawables to match. NearbyTipDialogListener reads the flag when the
 * dialog closes.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.view.View;

import com.evsaza.bestface.R;

class CheckBoxClickListener implements View.OnClickListener {
	final NearbyBossFragment fragment;
	final View checkImg;

	CheckBoxClickListener(NearbyBossFragment fragment, View img) {
		this.fragment = fragment;
		this.checkImg = img;
	}

	@Override
	public void onClick(View v) {
		fragment.tipChecked = !fragment.tipChecked;
		if (fragment.tipChecked)
			checkImg.setBackgroundResource(R.drawable.default_check);
		else
			checkImg.setBackgroundResource(R.drawable.default_uncheck);
	}

}
