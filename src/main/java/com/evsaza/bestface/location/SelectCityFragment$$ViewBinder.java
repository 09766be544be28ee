/*
 * Binds the fragment's annotated view fields for ButterKnife. bind looks up each required view id
 * in the given source and assigns it to the matching field, casting where the field's type is
 * narrower than View. unbind sets all twelve fields back to null. ButterKnife.bind in the
 * fragment's initViews runs this binding, so each field is set before the fragment uses it.
 */
package com.evsaza.bestface.location;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.evsaza.bestface.R;

/**
 * The generic bound lets the same binder serve SelectCityFragment and its subclasses.
 */
public class SelectCityFragment$$ViewBinder<T extends SelectCityFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the string names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.list_city, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_city, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_view_citys, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view_citys, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.sidebar_select_city, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.sidebar_select_city, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.tv_letter_item_city, "field 'mFloatHeader'");
    target.mFloatHeader = finder.castView(view, R.id.tv_letter_item_city, "field 'mFloatHeader'");
    view = finder.findRequiredView(source, R.id.tv_current_city_select_city, "field 'mCurrentCity'");
    target.mCurrentCity = finder.castView(view, R.id.tv_current_city_select_city, "field 'mCurrentCity'");
    view = finder.findRequiredView(source, R.id.tv_city_label_select_city, "field 'mLabelView'");
    target.mLabelView = finder.castView(view, R.id.tv_city_label_select_city, "field 'mLabelView'");
    view = finder.findRequiredView(source, R.id.tv_loc_failed_select_city, "field 'mLocFailedView'");
    target.mLocFailedView = finder.castView(view, R.id.tv_loc_failed_select_city, "field 'mLocFailedView'");
    view = finder.findRequiredView(source, R.id.tv_locating_select_city, "field 'mLocatingView'");
    target.mLocatingView = finder.castView(view, R.id.tv_locating_select_city, "field 'mLocatingView'");
    view = finder.findRequiredView(source, R.id.loading_mall_favorite, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_mall_favorite, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.text_empty_city_list, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.text_empty_city_list, "field 'mEmptyTextView'");
    view = finder.findRequiredView(source, R.id.content_city_list, "field 'mListContent'");
    // No cast is needed here because the field is declared as a plain View.
    target.mListContent = view;
    view = finder.findRequiredView(source, R.id.view_letter_select_city, "field 'mCenterLetterView'");
    target.mCenterLetterView = finder.castView(view, R.id.view_letter_select_city, "field 'mCenterLetterView'");
  }

  /**
   * Clears the references so the fragment does not keep its views after they are unbound.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSearchView = null;
    target.mSideBar = null;
    target.mFloatHeader = null;
    target.mCurrentCity = null;
    target.mLabelView = null;
    target.mLocFailedView = null;
    target.mLocatingView = null;
    target.mLoadingView = null;
    target.mEmptyTextView = null;
    target.mListContent = null;
    target.mCenterLetterView = null;
  }
}
