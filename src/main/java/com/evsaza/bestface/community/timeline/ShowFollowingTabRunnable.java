/*
 * Posted task that switches the activity's view pager to page index 1 with a smooth scroll.
 */
package com.evsaza.bestface.community.timeline;

class ShowFollowingTabRunnable implements Runnable {

    final CommunityTimeLineActivity activity;

    ShowFollowingTabRunnable(CommunityTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(1, true);
    }

}
