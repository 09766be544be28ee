/*
 * Result handler that, after a dialog action, refreshes the fragment's orderNo, shows the loading
 * view and forces a detail reload of that order.
 */
package com.evsaza.bestface.order.normal;

import com.evsaza.bestface.order.OrderDialogs;

class RefreshAfterActionCallback implements OrderDialogs.ResultCallback {

    final OrderDetailFragment owner;
    RefreshAfterActionCallback(OrderDetailFragment parent) {
        owner = parent;
    }

    @Override
    public void onResult(int status) {
        // updateOrderNo runs first, so the forced request below uses the refreshed orderNo.
        owner.updateOrderNo();
        owner.showLoading(owner.loadingView);
        owner.hideContent();
        owner.getOrderDataManager().requestData(owner.getActivity(), owner.orderNo, owner.shopNo, owner.role, owner.orderType, owner.orderStatus, owner.searchKeyword, true);
    }
}
