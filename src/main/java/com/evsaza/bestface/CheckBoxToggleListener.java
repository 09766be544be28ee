/*
 * Click handler that flips the activity's initialized flag and swaps the view's background between
 * the checked and unchecked drawables.
 */
package com.evsaza.bestface;

import android.view.View;

class CheckBoxToggleListener implements View.OnClickListener {

	final AddFriendActivity activity;
	final View view;

	CheckBoxToggleListener(AddFriendActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The flag is flipped first, so the drawable chosen below matches the new value.
		activity.initialized = !activity.initialized;
		if (activity.initialized) {
			view.setBackgroundResource(R.drawable.default_check);
		} else {
			view.setBackgroundResource(R.drawable.default_uncheck);
		}
	}
}
