/*
 * Sets the chat list fragment's lastSelectedPosition back to 0 whenever the list's scroll state
 * changes; the per-frame scroll callback does nothing.
 */
package com.evsaza.bestface.fragment;

import android.widget.AbsListView;

class ChatListScrollListener
  implements AbsListView.OnScrollListener
{
  final ChatListFragment fragment;

  ChatListScrollListener(ChatListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    this.fragment.lastSelectedPosition = 0;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }
}
