/*
 * Listens only for page selection on the customer-detail ViewPager; scroll and scroll-state events
 * are ignored.
 */
package com.evsaza.bestface;

import android.support.v4.view.ViewPager;

class NewCustomerPageChangeListener implements ViewPager.OnPageChangeListener {
    
    final NewCustomerDetailActivity activity;
    
    NewCustomerPageChangeListener(NewCustomerDetailActivity ctx) {
        activity = ctx;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
        // Posting defers requestLayout until after this selection callback returns, instead of
        // requesting layout from inside the pager's own callback.
        activity.mViewPager.post(new NewCustomerLayoutTask(this));
    }
    
}
