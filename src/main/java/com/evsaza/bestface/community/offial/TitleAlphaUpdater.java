/*
 * Scroll callback from ScrollAnimationHelper that maps progress onto the title bar. The
 * backgrounds and divider fade in, the icon and title colours blend toward textBlackColor, and the
 * status bar style follows. It also stores y in scrollThreshold, which ProfilePageChangeListener
 * reads, and shows the floating layout once y passes titleAlphaOffset.
 */
package com.evsaza.bestface.community.offial;

import android.animation.ArgbEvaluator;
import android.view.View;

import com.evsaza.bestface.support.recycler.ScrollAnimationHelper;

class TitleAlphaUpdater implements ScrollAnimationHelper.ValueUpdateListener<View> {
  final TitleBarLayoutListener layoutListener;

  TitleAlphaUpdater(TitleBarLayoutListener layoutListener) {
    this.layoutListener = layoutListener;
  }

  @Override
  public void onValueUpdate(float progress, View o, int y) {
    // Drawable alpha takes values from 0 to 255, so a progress of 0.5 gives (int)127.5 = 127.
    layoutListener.activity.mTitleBarLayout.getBackground().setAlpha((int)(255 * progress));
    layoutListener.activity.mStatusBarContainer.getBackground().setAlpha((int)(255 * progress));
    layoutListener.activity.mTopDivider.setAlpha(progress);
    // fade the icon and title colour from white to the dark text colour
    int tabItemColor = (int)new ArgbEvaluator().evaluate(progress, 0xffffffff, layoutListener.activity.textBlackColor);
    layoutListener.activity.mBackView.setColorFilter(tabItemColor);
    layoutListener.activity.mTitleView.setTextColor(tabItemColor);
    layoutListener.activity.mTitleView.setAlpha(progress);
    layoutListener.activity.scrollThreshold = y;
    if (layoutListener.activity.scrollThreshold > layoutListener.activity.titleAlphaOffset) {
      layoutListener.activity.mFloatLayout.setVisibility(View.VISIBLE);
    }else {
      layoutListener.activity.mFloatLayout.setVisibility(View.GONE);
    }
    // The status bar is marked dark only above halfway, and applyStatusBarStyle runs on every
    // update.
    if (progress > 0.5) {
      layoutListener.activity.statusBarDark = true;
    }else {
      layoutListener.activity.statusBarDark = false;
    }
    layoutListener.activity.applyStatusBarStyle();
    // A positive direction returns false once the scroll view is at its bottom, and then the
    // current page's fragment gets loadIfVisible.
    if (!layoutListener.activity.mScrollView.canScrollVertically(5)) {
      int pos = layoutListener.activity.mViewPager.getCurrentItem();
      TimelineFragment fragment = layoutListener.activity.findFragment(pos);
      if (fragment != null) {
        fragment.loadIfVisible();
      }
    }
  }
}
