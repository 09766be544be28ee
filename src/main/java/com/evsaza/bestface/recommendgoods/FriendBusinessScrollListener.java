/*
 * Reacts to list scrolling by fading and swapping the search bar and title bar of
 * FriendBusinessActivity. While the first list item is visible, it compares the in-list search
 * layout's top with the title bar's bottom. It uses scrollOffset, spacingLarge and paddingSmall,
 * set earlier, to choose between the in-list and the external search layout and to set their
 * background alpha. It then fades in the title bar's background as the recommend button moves up
 * across one itemHeight.
 */
package com.evsaza.bestface.recommendgoods;

import android.view.View;
import android.widget.AbsListView;

class FriendBusinessScrollListener implements AbsListView.OnScrollListener {
    final FriendBusinessActivity activity;

    /**
     * Whether the first visible item was position 0 on the last scroll callback; the fades are
     * updated only then.
     */
    boolean atTop;

    FriendBusinessScrollListener(FriendBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (view.getChildCount() <= 0) {
            return;
        }
        // All work is skipped while scrollOffset is 0, as it is before the layout runnable has set
        // it.
        if (activity.scrollOffset == 0) {
            return;
        }
        atTop = firstVisibleItem == 0;
        if (atTop) {
            int titleBarBottom = FriendBusinessActivity.getViewBottom(activity.titleBar);
            int searchGoodTop = FriendBusinessActivity.getViewTop(activity.searchGoodLayout);
            int searchLayoutTop = searchGoodTop - activity.paddingSmall - titleBarBottom;
            // Once the layout is more than spacingLarge above the title bar, the external bar is
            // shown at a fixed alpha of 0xcc (204 of 255).
            if (searchLayoutTop < -activity.spacingLarge) {
                activity.externalSearchLayout.setVisibility(View.VISIBLE);
                activity.searchLayout.getBackground().setAlpha(0xcc);
                activity.externalSearchLayout.getBackground().setAlpha(0xcc);
                activity.searchGoodLayout.setVisibility(View.INVISIBLE);
            } else if (searchLayoutTop < 0) {
                activity.externalSearchLayout.setVisibility(View.VISIBLE);
                // Between 0 and -spacingLarge, the alpha rises linearly from 0.7*255. For example,
                // spacingLarge 100 and searchLayoutTop -50 give (0.05 + 0.7) * 255 = 191.
                activity.searchLayout.getBackground().setAlpha(
                        (int) ((searchLayoutTop * -0.1f / activity.spacingLarge + 0.7f) * 255));
                activity.externalSearchLayout.getBackground().setAlpha(
                        (int) ((searchLayoutTop * -0.1f / activity.spacingLarge + 0.7f) * 255));
                activity.searchGoodLayout.setVisibility(View.INVISIBLE);
            } else {
                activity.externalSearchLayout.setVisibility(View.GONE);
                activity.searchGoodLayout.setVisibility(View.VISIBLE);
            }
            int buttonTop = FriendBusinessActivity.getViewTop(activity.recommendButton);
            // alphaValue is the button's distance below the title bar in units of itemHeight,
            // clamped to 0..1, and the title bar gets 1 minus it. For example, 40 px away with
            // itemHeight 80 gives 0.5 and alpha 127.
            float alphaValue = (buttonTop - activity.paddingSmall - titleBarBottom) / (float) activity.itemHeight;
            if (alphaValue < 0)
                alphaValue = 0;
            else if (alphaValue > 1)
                alphaValue = 1;
            activity.titleBar.getBackground().setAlpha((int) ((1 - alphaValue) * 255));
        }
    }
}
