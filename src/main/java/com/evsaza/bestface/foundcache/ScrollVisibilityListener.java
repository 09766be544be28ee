package com.evsaza.bestface.foundcache;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

/**
 * On every scroll, shows or hides the floating category bar by comparing against the title bar.
 */
class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    final RecommendFragment fragment;

    ScrollVisibilityListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Shows the floating category bar once the category view scrolls under the title bar
        if (fragment.shopCategoryView.getVisibility() == View.VISIBLE) {
            // E.g. the view at y=120 with a 150 px title bar gives -30, so the bar shows unless
            // the category popup is open.
            fragment.scrollDistance = AppUtils.getLocationInWindow(fragment.shopCategoryView).y - fragment.titleBarHeight;
            if (fragment.scrollDistance <= 0 && !fragment.categoryHidden)
                fragment.shopCategoryFilterView.setVisibility(View.VISIBLE);
            else
                fragment.shopCategoryFilterView.setVisibility(View.GONE);
        }
    }

}
