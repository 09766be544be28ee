/*
 * Click listener that the view binder puts on the delete button; each debounced click calls
 * delete, which does nothing when nothing is selected.
 */
package com.evsaza.bestface.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteClickListener extends DebouncingOnClickListener {
	final CleanChatActivity$$ViewBinder outer;
	final CleanChatActivity target;

	DeleteClickListener(CleanChatActivity$$ViewBinder outer, CleanChatActivity target) {
		this.outer = outer;
		this.target = target;
	}

	@Override
	public void doClick(View v) {
		target.delete();
	}
}
