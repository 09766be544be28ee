/*
 * On each page selection, asks the scroll view to bring the tab strip into view while
 * scrollThreshold is below scaleRatio. It then posts a ViewPager relayout for a later frame.
 */
package com.evsaza.bestface.community.offial;

import com.evsaza.bestface.order.AbstractPageChangeListener;

class ProfilePageChangeListener extends AbstractPageChangeListener {
  final ShualianCommunityProfileActivity activity;

  ProfilePageChangeListener(ShualianCommunityProfileActivity target) {
    activity = target;
  }

  @Override
  public void onPageSelected(int position) {
    if (!(activity.scrollThreshold >= activity.scaleRatio)) {
      activity.mScrollView.requestChildFocus(activity.mTab, activity.mTab);
    }
    activity. mViewPager.post(new PageLayoutRunnable(this));
  }
}
