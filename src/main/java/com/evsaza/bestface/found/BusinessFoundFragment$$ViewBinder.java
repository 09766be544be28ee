/*
 * Connects BusinessFoundFragment to its inflated layout. bind looks up each required view by id in
 * the source, stores the list, pull-to-refresh layout, floating header and loading view into the
 * target's package-visible fields, and attaches click listeners that call four of the target's
 * navigation methods. unbind clears only those four fields; the click listeners stay on their
 * views.
 */
package com.evsaza.bestface.found;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evsaza.bestface.R;

public class BusinessFoundFragment$$ViewBinder<T extends BusinessFoundFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent, so
    // each of these ids must exist in the layout; castView then converts to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.list_found, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_found, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.publishLayout_found, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.publishLayout_found, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.float_header_found, "field 'mFloatHeader'");
    // mFloatHeader is declared as a plain View, so it is assigned without a cast.
    target.mFloatHeader = view;
    view = finder.findRequiredView(source, R.id.loading_found, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_found, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.layout_nearby_user_found, "method 'goNearbyFriends'");
    // The debouncing listener ignores a click that follows too closely after an accepted one, so a
    // double tap calls goNearbyFriends only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goNearbyFriends();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_yzsc_found, "method 'goBestFaceShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBestFaceShop();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_scan_found, "method 'scan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.scan();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_timeline_found, "method 'goTimeLine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goTimeLine();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mPullLayout = null;
    target.mFloatHeader = null;
    target.mLoadingView = null;
  }
}
