package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.dialog.ActionSheet;

/**
 * The copy sheet of a detail field: its only item copies the field's text.
 */
class CopyMenuListener implements ActionSheet.ActionSheetListener {

	final FriendDetailActivity activity;
	final Context context;
	final String text;

	CopyMenuListener(FriendDetailActivity activity, Context context, String text) {
		this.activity = activity;
		this.context = context;
		this.text = text;
	}

	@Override
	public void onItemClick(int position) {
		if (position == 0) {
			AppUtils.copyToClipboard(context, text);
		}
	}
}
