/*
 * Clears the list fragment's dialogShowing flag when a dialog closes, so onRecommend and onDelete
 * can open another dialog.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.DialogInterface;

class FragmentDismissListener implements DialogInterface.OnDismissListener {
	
	final RecommendGoodsListFragment fragment;
	
	FragmentDismissListener(RecommendGoodsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		fragment.dialogShowing = false;
	}

}
