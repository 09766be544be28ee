/*
 * Pages the appointment order list by the fragment's orderStatus, in batches of 20.
 * Pull-to-refresh loads from 0 and load-more loads from the number of orders already held.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

class ListRefreshListener
  implements RefreshListLayout.OnLoadListener
{
  final AppointOrderListFragment fragment;

  ListRefreshListener(AppointOrderListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh()
  {
    this.fragment.loadOrders(0, 20, this.fragment.orderStatus, true, false);
  }

  @Override
  public void onLoadMore()
  {
    // Example: with 40 orders held, the request starts at 40.
    int size = this.fragment.orders.size();
    this.fragment.loadOrders(size, 20, this.fragment.orderStatus, false, false);
  }
}
