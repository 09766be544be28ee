/*
 * Click listener for the search-rule dialog's help button. The debouncing base class drops rapid
 * repeat clicks, and each accepted click opens the help page through the dialog.
 */
package com.evsaza.bestface.recommendgoods;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HelpClickListener extends DebouncingOnClickListener {
	final SearchGoodsDialog$$ViewBinder binder;
	final SearchGoodsDialog dialog;
	HelpClickListener(SearchGoodsDialog$$ViewBinder binder,SearchGoodsDialog dialog){
		super();
    this.binder=binder;
    this.dialog=dialog;
  }
  @Override
  public void doClick(
    View p0
  ) {
    dialog.help();
  }
}
