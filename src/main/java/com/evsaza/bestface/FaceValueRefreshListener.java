/*
 * Connects the pull-to-refresh list to FaceValueFinanceActivity.loadProducts in pages of 20. A
 * refresh reloads from offset 0, and load-more continues after the products already held.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout.OnLoadListener;

class FaceValueRefreshListener implements OnLoadListener {
   FaceValueRefreshListener(FaceValueFinanceActivity faceValueFinanceActivity) {
      activity=faceValueFinanceActivity;
   }

   final FaceValueFinanceActivity activity;

   @Override
   public void onRefresh() {
      this.activity.loadProducts(0, 20, true, false, false);
   }

   @Override
   public void onLoadMore() {
      // The offset is the count already loaded, so with 40 products the next request starts at 40.
      int start = this.activity.products.size();
      this.activity.loadProducts(start, 20, false, false, false);
   }
}
