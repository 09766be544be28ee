/*
 * Tapping a tab moves the strip's view pager to the page at the position this tab was created
 * with.
 */
package com.evsaza.bestface.view;

import android.view.View;

class PageTabClickListener implements View.OnClickListener {

    final PageSlidingTabStrip strip;
    final int position;

    PageTabClickListener(PageSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        strip.viewPager.setCurrentItem(position);
    }
}
