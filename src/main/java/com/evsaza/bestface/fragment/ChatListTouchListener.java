/*
 * Hides the soft keyboard whenever the search result list is touched.
 */
package com.evsaza.bestface.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.order.AppUtils;

class ChatListTouchListener implements View.OnTouchListener {

  final SearchChatFragment owner;

  ChatListTouchListener(SearchChatFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    AppUtils.hideSoftInput(owner.getActivity());
    // Returning false leaves the event unconsumed, so the list still scrolls and dispatches item
    // clicks.
    return false;
  }

}
