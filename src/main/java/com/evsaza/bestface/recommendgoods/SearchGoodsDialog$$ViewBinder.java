/*
 * Connects SearchGoodsDialog to its layout. bind looks up the close and help buttons, failing if
 * one is missing, stores them in the dialog's fields and attaches listeners that call close and
 * help; unbind clears both fields.
 */
package com.evsaza.bestface.recommendgoods;

import android.view.View;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;

public class SearchGoodsDialog$$ViewBinder<T extends com.evsaza.bestface.recommendgoods.SearchGoodsDialog>
	implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_close_search_good_dialog, "field 'btn_close' and method 'close'");
    target.btn_close = view;
    view.setOnClickListener(new CloseClickListener(this, target));
    view = finder.findRequiredView(source, R.id.btn_help_search_good_dialog, "field 'btn_help' and method 'help'");
    target.btn_help = view;
    view.setOnClickListener(new HelpClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.btn_close = null;
    target.btn_help = null;
  }
}
