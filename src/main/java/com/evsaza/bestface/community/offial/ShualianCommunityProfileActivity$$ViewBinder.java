/*
 * Wires ShualianCommunityProfileActivity to its layout. bind looks up each view by resource id,
 * casts it to the field's declared type where needed, and stores it in the activity's
 * package-visible fields; unbind sets those same fields back to null. Each lookup uses
 * findRequiredView, and the string passed with the id names the field or method the view is for,
 * so a missing view produces an error that says which member needed it. Three views also get click
 * listeners that call the activity's back, makeFucos and share methods. target is final so those
 * anonymous listeners can still reach the activity after bind returns.
 */
package com.evsaza.bestface.community.offial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evsaza.bestface.R;

public class ShualianCommunityProfileActivity$$ViewBinder<T extends com.evsaza.bestface.community.offial.ShualianCommunityProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields declared as plain View are assigned directly; the typed ones go through castView, as
    // on the next pair of lines.
    view = finder.findRequiredView(source, R.id.statusBarContainer, "field 'mStatusBarContainer'");
    target.mStatusBarContainer = view;
    view = finder.findRequiredView(source, R.id.scrollView_shualian_community, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView_shualian_community, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tab_shualian_community, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab_shualian_community, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager_shualian_community, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager_shualian_community, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.layout_title_shualian_community, "field 'mTitleBarLayout'");
    target.mTitleBarLayout = view;
    view = finder.findRequiredView(source, R.id.divider_top_shualian_community, "field 'mTopDivider'");
    target.mTopDivider = view;
    // This view is both stored in mBackView and given a click listener, so its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.back_shualian_community_profile, "field 'mBackView' and method 'back'");
    target.mBackView = finder.castView(view, R.id.back_shualian_community_profile, "field 'mBackView'");
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a fast double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.img_profile_community, "field 'mProfile'");
    target.mProfile = finder.castView(view, R.id.img_profile_community, "field 'mProfile'");
    view = finder.findRequiredView(source, R.id.layout_profile_community_page, "field 'mProfileTopLayout'");
    target.mProfileTopLayout = view;
    view = finder.findRequiredView(source, R.id.pullLayout_shualian_community, "field 'mPullLayout'");
    target.mPullLayout = finder.castView(view, R.id.pullLayout_shualian_community, "field 'mPullLayout'");
    view = finder.findRequiredView(source, R.id.tv_focus_shualian_community, "field 'mFocusView' and method 'makeFucos'");
    target.mFocusView = finder.castView(view, R.id.tv_focus_shualian_community, "field 'mFocusView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeFucos();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_float_shualian_community_, "field 'mFloatTab'");
    target.mFloatTab = finder.castView(view, R.id.tab_float_shualian_community_, "field 'mFloatTab'");
    view = finder.findRequiredView(source, R.id.layout_float_shualian_community_profile, "field 'mFloatLayout'");
    target.mFloatLayout = view;
    view = finder.findRequiredView(source, R.id.title_shualian_community_profile, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_shualian_community_profile, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.shualianNaviView, "field 'shualianNaviView'");
    target.shualianNaviView = finder.castView(view, R.id.shualianNaviView, "field 'shualianNaviView'");
    view = finder.findRequiredView(source, R.id.tv_username_shualian_community_profile, "field 'mUsernameView'");
    target.mUsernameView = finder.castView(view, R.id.tv_username_shualian_community_profile, "field 'mUsernameView'");
    // The share view is not kept in any field; only its click listener is attached, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_share_shualian__community, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind clears only the fields; the click listeners set in bind stay on their views.
    target.mStatusBarContainer = null;
    target.mScrollView = null;
    target.mTab = null;
    target.mViewPager = null;
    target.mTitleBarLayout = null;
    target.mTopDivider = null;
    target.mBackView = null;
    target.mProfile = null;
    target.mProfileTopLayout = null;
    target.mPullLayout = null;
    target.mFocusView = null;
    target.mFloatTab = null;
    target.mFloatLayout = null;
    target.mTitleView = null;
    target.shualianNaviView = null;
    target.mUsernameView = null;
  }
}
