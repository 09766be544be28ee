/*
 * Turns the selected page index into its status code in the parent's selectedStatus, which each
 * child list compares with its own status before toggling search in onScroll.
 */
package com.evsaza.bestface.fragment;

import android.support.v4.view.ViewPager;

import com.evsaza.bestface.constants.OrderConstants;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

    final OrderNormalFragment fragment;

    OrderPageChangeListener(OrderNormalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectedStatus = OrderConstants.orderStatusCodes[position];
    }
}
