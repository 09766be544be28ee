/*
 * Wires the fragment's six view fields from its layout for ButterKnife. bind looks up each
 * required view by id, casts it to the field's type and stores it on the target, and also routes
 * the delete view's clicks to the fragment's delete action. unbind nulls the same six fields. The
 * fragment's initViews triggers bind through ButterKnife.bind, and onDestroyView triggers unbind.
 */
package com.evsaza.bestface.favorite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;

public class ContentFavoriteListFragment$$ViewBinder<T extends ContentFavoriteListFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted description
    // names the field in that failure message; castView then checks the view against the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.list_mall_favorite, "field 'mListLayout'");
    target.mListLayout = finder.castView(view, R.id.list_mall_favorite, "field 'mListLayout'");
    view = finder.findRequiredView(source, R.id.checkbox_mall_favorite, "field 'mEditCheckBox'");
    target.mEditCheckBox = finder.castView(view, R.id.checkbox_mall_favorite, "field 'mEditCheckBox'");
    view = finder.findRequiredView(source, R.id.tv_count_mall_favorite, "field 'mCountView'");
    target.mCountView = finder.castView(view, R.id.tv_count_mall_favorite, "field 'mCountView'");
    view = finder.findRequiredView(source, R.id.loading_mall_favorite, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_mall_favorite, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.tv_delete_fragment_favorite_list, "field 'mDeleteView' and method 'deleteSelectedItem'");
    target.mDeleteView = finder.castView(view, R.id.tv_delete_fragment_favorite_list, "field 'mDeleteView'");
    // The listener goes on the same view just stored as mDeleteView; the debouncing wrapper drops
    // rapid repeat taps before calling deleteSelectedItem.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deleteSelectedItem();
        }
      });
    view = finder.findRequiredView(source, R.id.divider_mall_favorite_list, "field 'mDivider'");
    target.mDivider = finder.castView(view, R.id.divider_mall_favorite_list, "field 'mDivider'");
  }

  @Override public void unbind(T target) {

    target.mListLayout = null;
    target.mEditCheckBox = null;
    target.mCountView = null;
    target.mLoadingView = null;
    target.mDeleteView = null;
    target.mDivider = null;
  }
}
