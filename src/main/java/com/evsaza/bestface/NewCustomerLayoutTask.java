/*
 * Posted by NewCustomerPageChangeListener after each page selection; asks the activity's ViewPager
 * to lay itself out again.
 */
package com.evsaza.bestface;

class NewCustomerLayoutTask implements Runnable {
    
    final NewCustomerPageChangeListener listener;
    
    NewCustomerLayoutTask(NewCustomerPageChangeListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.activity.mViewPager.requestLayout();
    }
}
