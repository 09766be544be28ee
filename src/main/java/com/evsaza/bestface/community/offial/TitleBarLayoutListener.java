/*
 * One-shot layout listener that, after the first layout, measures the title bar, profile header
 * and tabs. It then binds the scroll animation that drives TitleAlphaUpdater.
 */
package com.evsaza.bestface.community.offial;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.support.recycler.ScrollAnimationHelper;
import com.evsaza.bestface.view.ViewTreeUtil;

class TitleBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ShualianCommunityProfileActivity activity;

  TitleBarLayoutListener(ShualianCommunityProfileActivity target) {
    activity = target;
  }

  @Override
  public void onGlobalLayout() {
    if (activity.statusBarTranslucent) {
      // extend the title bar under the translucent status bar
      ViewGroup.LayoutParams params = activity.mTitleBarLayout.getLayoutParams();
      params.height += activity. statusBarHeight;
      activity.mTitleBarLayout.setLayoutParams(params);
    }
    // Removing the listener makes the status bar height get added only once; each later layout
    // would otherwise grow the title bar again.
    ViewTreeUtil.removeLayoutListener(activity.mTitleBarLayout, this);
    int topY = AppUtils.getLocationInWindow(activity.mTitleBarLayout).y;
    int profileTopY = AppUtils.getLocationInWindow(activity.mProfileTopLayout).y;
    int tabY = AppUtils.getLocationInWindow(activity.mTab).y;
    int titleHeight = topY + activity.mTitleBarLayout.getHeight() + topY;
    if (activity.statusBarTranslucent) {
      titleHeight -= activity.statusBarHeight;
    }
    // titleAlphaOffset is the scroll position past which TitleAlphaUpdater shows the floating
    // layout.
    activity.titleAlphaOffset = activity.getResources().getDimensionPixelOffset(R.dimen.dp_750_520) - activity.mTitleBarLayout.getHeight() - activity.statusBarHeight;
    float diff = profileTopY + activity.mProfileTopLayout.getHeight() - (topY + activity.mTitleBarLayout.getBottom());
    // diff is the header's bottom minus the title bar's bottom. Sixty percent of it and the full
    // value are passed, so a diff of 500 gives 300 and 500.
    ScrollAnimationHelper.bindScrollAnimation(activity.mScrollView, activity.mTitleBarLayout, (int)(float)(diff * 0.6), (int)diff, new TitleAlphaUpdater(this));
  }
}
