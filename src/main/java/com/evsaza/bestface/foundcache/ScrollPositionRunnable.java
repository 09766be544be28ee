/*
 * When run once, recomputes how far shopCategoryView sits below the title bar and stores that
 * distance in the fragment. It shows shopCategoryFilterView only when the distance is zero or less
 * and categoryHidden is false. It reaches the fragment through the PopupDismissListener that
 * posted it.
 */
package com.evsaza.bestface.foundcache;

import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class ScrollPositionRunnable implements Runnable {
    final PopupDismissListener listener;

    ScrollPositionRunnable(PopupDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // While the category view is hidden, the floating bar keeps its current state.
        if (listener.fragment.shopCategoryView.getVisibility() == View.VISIBLE) {
            // For example, the view at y=200 with a 150 px title bar stores 50, so the floating
            // bar is hidden.
            listener.fragment.scrollDistance = AppUtils.getLocationInWindow(listener.fragment.shopCategoryView).y - listener.fragment.titleBarHeight;
            if (listener.fragment.scrollDistance <= 0 && !listener.fragment.categoryHidden)
                listener.fragment.shopCategoryFilterView.setVisibility(View.VISIBLE);
            else
                listener.fragment.shopCategoryFilterView.setVisibility(View.GONE);
        }
    }

}
