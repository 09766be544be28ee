/*
 * Turns the list's pull-to-refresh and load-more gestures into 20-row requests: refresh reloads
 * from row 0, load-more starts after the rows already shown, and neither uses the loading view.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.view.RefreshListLayout;

class RefreshListener implements RefreshListLayout.OnLoadListener {
  final CustomerListFragment fragment;

  RefreshListener(CustomerListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.loadCustomers(0, 20, fragment.orderBy, true, false);
  }

  @Override
  public void onLoadMore() {
    int offset = fragment.customers.size();
    fragment.loadCustomers(offset, 20, fragment.orderBy, false, false);
  }
}
