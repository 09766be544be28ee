/*
 * Fades the title background as the header scrolls off, and also the status bar container when
 * isFromLuck is set. The alpha is (scroll + tempCount) / (avatarSize - tempCount), clamped to
 * 0..1; e.g. tempCount 20, avatarSize 220 and an 80-pixel scroll give 0.5. A header below its
 * start position gets full alpha.
 */
package com.evsaza.bestface;

import android.widget.AbsListView;

class HongBaoDetailScrollListener implements AbsListView.OnScrollListener {

    final CommunityHongBaoDetailActivity activity;

    HongBaoDetailScrollListener(CommunityHongBaoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        int currentY = -activity.headerView.getTop();

        float ratio = 1.0f;
        if (currentY >= 0) {
            ratio = (currentY + activity.tempCount) / (float) (activity.avatarSize - activity.tempCount);
            if (ratio < 0.0f) {
                ratio = 0.0f;
            } else if (ratio > 1.0f) {
                ratio = 1.0f;
            }
        } else {
            ratio = 1.0f;
        }

        if (activity.isFromLuck) {
            activity.statusBarContainer.setAlpha(ratio);
        }
        activity.titleBgView.setAlpha(ratio);

    }

}
