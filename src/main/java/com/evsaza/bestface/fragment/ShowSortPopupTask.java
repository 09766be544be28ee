/*
 * Runnable that opens the sort-order popup when run, so the fragment can post it with a delay.
 */
package com.evsaza.bestface.fragment;

class ShowSortPopupTask implements Runnable {
  final CustomerListFragment fragment;

  ShowSortPopupTask(CustomerListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.showSortPopup();
  }
}
