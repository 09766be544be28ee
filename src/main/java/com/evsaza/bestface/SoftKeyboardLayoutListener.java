/*
 * On each global layout, shows or hides the publish bar by comparing the space below it with its
 * own height. The two buttons are clickable only while the bar is shown. Alpha is changed rather
 * than visibility, so the bar keeps its place in the layout.
 */
package com.evsaza.bestface;

import android.view.ViewTreeObserver;

class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final PublishProductActivity activity;

    SoftKeyboardLayoutListener(PublishProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        final int[] loc = new int[]{0, 0};
        activity.publishLayout.getLocationInWindow(loc);
        int windowHeight = activity.getWindow().getDecorView().getBottom();
        // loc[1] is the bar's top in window coordinates, so this is its bottom edge.
        int publishBottom = loc[1] + activity.publishLayout.getHeight();

        // Example: window bottom 1920, bar top 1800 and height 120 give a gap of 0, which is below
        // 120, so the bar shows. With the bar's top at 1000 the gap is 800, so it hides.
        if (windowHeight - publishBottom < activity.publishLayout.getHeight())
        {
            activity.publishLayout.setAlpha(1);
            activity.toDepotButton.setClickable(true);
            activity.onSellButton.setClickable(true);
        }
        else
        {
            activity.publishLayout.setAlpha(0);
            activity.toDepotButton.setClickable(false);
            activity.onSellButton.setClickable(false);
        }
    }
}
