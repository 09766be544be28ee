/*
 * Debounced click handler for the help dialog's confirm view: a click calls dialog.confirm(), and
 * DebouncingOnClickListener ignores further clicks until it re-enables itself.
 */
package com.evsaza.bestface.recommendgoods;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchGoodsHelpConfirmClickListener extends DebouncingOnClickListener {

	final SearchGoodsHelpDialog$$ViewBinder binder;
	final SearchGoodsHelpDialog dialog;

	SearchGoodsHelpConfirmClickListener(SearchGoodsHelpDialog$$ViewBinder binder, SearchGoodsHelpDialog dialog) {
		this.binder = binder;
		this.dialog = dialog;
	}

	@Override
	public void doClick(View v) {
		dialog.confirm();
	}
}
