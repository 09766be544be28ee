/*
 * Click listener that the view binder puts on the select-all view; it calls checkAll on the bound
 * activity for each click that passes the debounce.
 */
package com.evsaza.bestface.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckAllClickListener extends DebouncingOnClickListener {
	final CleanChatActivity$$ViewBinder outer;
	final CleanChatActivity target;

	CheckAllClickListener(CleanChatActivity$$ViewBinder outer, CleanChatActivity target) {
		this.outer = outer;
		this.target = target;
	}

	@Override
	public void doClick(View v) {
		target.checkAll();
	}
}
