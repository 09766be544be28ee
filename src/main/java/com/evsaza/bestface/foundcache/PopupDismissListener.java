/*
 * When a category popup closes, hides fillView and posts a ScrollPositionRunnable on
 * shopCategoryView, passing itself so that the runnable can reach the fragment.
 */
package com.evsaza.bestface.foundcache;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final RecommendFragment fragment;

    PopupDismissListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // The floating bar check runs again 100 ms later through ScrollPositionRunnable.
        fragment.fillView.setVisibility(View.GONE);
        fragment.shopCategoryView.postDelayed(new ScrollPositionRunnable(this), 100L);
    }

}
