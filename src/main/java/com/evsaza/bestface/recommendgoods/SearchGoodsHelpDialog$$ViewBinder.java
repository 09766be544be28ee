/*
 * Connects SearchGoodsHelpDialog to its layout. bind finds the text field and the cancel and
 * confirm buttons, failing if any is missing, casts them into the dialog's fields, and gives each
 * button a debouncing listener that calls cancel or confirm. unbind nulls all three fields.
 */
package com.evsaza.bestface.recommendgoods;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evsaza.bestface.R;

public class SearchGoodsHelpDialog$$ViewBinder<T extends com.evsaza.bestface.recommendgoods.SearchGoodsHelpDialog>
	implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_help_dialog, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.et_search_help_dialog, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.btn_cancel_search_help_dialog, "field 'btn_cancel' and method 'cancel'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel_search_help_dialog, "field 'btn_cancel'");
    // The debouncing listener drops a click that arrives right after an accepted one, so one
    // double tap does not cancel or confirm twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancel();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_positive_search_help_dialog, "field 'btn_positive' and method 'confirm'");
    target.btn_positive = finder.castView(view, R.id.btn_positive_search_help_dialog, "field 'btn_positive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.confirm();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
    target.btn_cancel = null;
    target.btn_positive = null;
  }
}
