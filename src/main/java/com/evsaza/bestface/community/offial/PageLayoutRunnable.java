/*
 * Posted by ProfilePageChangeListener so that the activity's ViewPager lays out again after the
 * page change.
 */
package com.evsaza.bestface.community.offial;

class PageLayoutRunnable implements Runnable {
  final ProfilePageChangeListener pageListener;

  PageLayoutRunnable(ProfilePageChangeListener pageListener) {
    this.pageListener = pageListener;
  }

  @Override
  public void run() {
    pageListener.activity.mViewPager.requestLayout();
  }
}
