/*
 * Runnable that opens the customer-source popup when run, so the fragment can post it with a
 * delay.
 */
package com.evsaza.bestface.fragment;

class ShowShopPopupTask implements Runnable {
  final CustomerListFragment fragment;

  ShowShopPopupTask(CustomerListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.showShopPopup();
  }
}
