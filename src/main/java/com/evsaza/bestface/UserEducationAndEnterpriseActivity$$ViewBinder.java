/*
 * Binds the four views of UserEducationAndEnterpriseActivity to its fields by resource id through
 * ButterKnife's Finder, and nulls the same fields on unbind. findRequiredView fails when an id is
 * absent from the source, and its message names the quoted field. castView then narrows each view
 * to its field's type, while mViewAddInfo keeps the plain View.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserEducationAndEnterpriseActivity$$ViewBinder<T extends UserEducationAndEnterpriseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_container, "field 'mViewContainer'");
    target.mViewContainer = finder.castView(view, R.id.view_container, "field 'mViewContainer'");
    view = finder.findRequiredView(source, R.id.view_add_info, "field 'mViewAddInfo'");
    target.mViewAddInfo = view;
    view = finder.findRequiredView(source, R.id.text_tip, "field 'mTextBottomTip'");
    target.mTextBottomTip = finder.castView(view, R.id.text_tip, "field 'mTextBottomTip'");
    view = finder.findRequiredView(source, R.id.text_add_tip, "field 'mTextAddTip'");
    target.mTextAddTip = finder.castView(view, R.id.text_add_tip, "field 'mTextAddTip'");
  }

  /**
   * Clears every field that bind set, so the activity holds no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.mViewContainer = null;
    target.mViewAddInfo = null;
    target.mTextBottomTip = null;
    target.mTextAddTip = null;
  }
}
