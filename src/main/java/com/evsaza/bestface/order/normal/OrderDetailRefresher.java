package com.evsaza.bestface.order.normal;

/**
 * Reloads the order detail from scratch, stamping the refresh time before anything else.
 */
class OrderDetailRefresher implements Runnable {
    
    final OrderDetailFragment owner;

    OrderDetailRefresher(OrderDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.lastRefreshTime = System.currentTimeMillis();
        owner.updateOrderNo();
        // The loading view replaces the content until requestData answers; with no data
        // manager nothing loads and the loading view stays up.
        owner.showLoading(owner.loadingView);
        owner.hideContent();
        if (owner.getOrderDataManager() != null) {
            owner.getOrderDataManager().requestData(owner.getActivity(), 
                    owner.orderNo, owner.shopNo, owner.role, owner.orderType, owner.orderStatus, owner.searchKeyword, true);
        }
    }
}
