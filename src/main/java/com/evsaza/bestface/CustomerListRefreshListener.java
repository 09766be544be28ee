/*
 * Pages the customer's order list in steps of 20 for the pull-to-refresh list.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout.OnLoadListener;

class CustomerListRefreshListener implements OnLoadListener
{
    final CustomerDetailActivity activity;

    CustomerListRefreshListener(CustomerDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.loadOrders(0, 20, true, false);
    }

    @Override
    public void onLoadMore()
    {
        // The offset is the count already loaded, e.g. 40 orders give loadOrders(40, 20, ...),
        // while refresh restarts at 0.
        int start = activity.orders.size();
        activity.loadOrders(start, 20, false, false);
    }
}
