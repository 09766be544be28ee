/*
 * Supplies empty bodies for all three ViewPager page-change callbacks, so a subclass overrides
 * only the ones it needs and inherits no-ops for the rest.
 */
package com.evsaza.bestface.order;

import android.support.v4.view.ViewPager;

public abstract class AbstractPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

}
