/*
 * A Runnable that refreshes the chat list adapter; unlike FriendInfoCallback, it does not check
 * the adapter for null.
 */
package com.evsaza.bestface.fragment;

class NotifyDataSetChangedTask
  implements Runnable
{
  final ChatListFragment fragment;

  NotifyDataSetChangedTask(ChatListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    this.fragment.chatListAdapter.notifyDataSetChanged();
  }
}
