/*
 * Result handler for the edit-price dialog: it puts the fragment into its loading view and forces
 * a fresh detail request for the fragment's order.
 */
package com.evsaza.bestface.order.normal;

import com.evsaza.bestface.order.OrderDialogs;

class PriceSumCallback implements OrderDialogs.ResultCallback {

    final PriceSumClickListener parent;

    PriceSumCallback(PriceSumClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(int result) {
        parent.owner.showLoading(parent.owner.loadingView);
        parent.owner.hideContent();
        parent.owner.orderDelivered = true;
        // exitsPage true bypasses the cached item and cancels any request already running for this
        // order.
        if(parent.owner.getOrderDataManager() != null)
            parent.owner.getOrderDataManager().requestData(parent.owner.getActivity(), parent.owner.orderNo, parent.owner.shopNo, parent.owner.role, parent.owner.orderType, parent.owner.orderStatus, parent.owner.searchKeyword, true);
    }

}
