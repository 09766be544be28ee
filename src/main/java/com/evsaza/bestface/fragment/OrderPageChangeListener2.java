/*
 * Keeps OrderTabsFragment.currentStatus set to the filter code of the page the user selects in the
 * order tabs pager.
 */
package com.evsaza.bestface.fragment;

import android.support.v4.view.ViewPager;

import com.evsaza.bestface.constants.OrderConstants;

class OrderPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final OrderTabsFragment fragment;
    OrderPageChangeListener2(OrderTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    	// OrderPagerAdapter uses the same filterCodes index for each page's orderStatus argument,
    	// so this matches the selected page.
    	fragment.currentStatus = OrderConstants.filterCodes[position];
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
