/*
 * Click listener for the search-rule dialog's close button. The debouncing base class drops rapid
 * repeat clicks, and each accepted click runs the dialog's animated close.
 */
package com.evsaza.bestface.recommendgoods;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseClickListener extends DebouncingOnClickListener {
	final SearchGoodsDialog dialog;
	final SearchGoodsDialog$$ViewBinder binder;
	
	CloseClickListener(SearchGoodsDialog$$ViewBinder binder,SearchGoodsDialog dialog){
		super();
    this.binder=binder;
    this.dialog=dialog;
  }
  @Override
  public void doClick(
    View p0
  ) {
    dialog.close();
  }
}
