/*
 * Measures laid-out views and stores two values that the scroll listener reads: scrollOffset, the
 * gap from the title bar's bottom to the search-goods layout's top, and spacingLarge, that
 * layout's height plus twice paddingSmall.
 */
package com.evsaza.bestface.recommendgoods;

class FriendBusinessLayoutRunnable implements Runnable {
    final FriendBusinessActivity activity;

    FriendBusinessLayoutRunnable(FriendBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int titleBarBottom = FriendBusinessActivity.getViewBottom(activity.titleBar);
        int searchGoodTop = FriendBusinessActivity.getViewTop(activity.searchGoodLayout);
        activity.scrollOffset = searchGoodTop - titleBarBottom;
        activity.spacingLarge = activity.paddingSmall * 2 + activity.searchGoodLayout.getHeight();
    }
}
