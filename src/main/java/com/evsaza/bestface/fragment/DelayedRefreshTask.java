/*
 * Throttles chat list refreshes while messages arrive in bursts. If a message is pending and the
 * last one came under 5 seconds ago, it sets waitingForNextMsg and reposts itself on emptyTipView
 * a second later. Otherwise it stamps lastMsgTime, updates the announcement count when one is
 * unread, and notifies the adapter.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.utils.Logger;

class DelayedRefreshTask
  implements Runnable
{
  final ChatListFragment fragment;

  DelayedRefreshTask(ChatListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    if (this.fragment.hasNewMsgPending) {
      // The pending flag is cleared before the check, so a later message must set it again to keep
      // deferring.
      this.fragment.hasNewMsgPending = false;
      // Example: a message 3000 ms ago gives 3000 < 5000, so the refresh waits another 1000 ms.
      if (System.currentTimeMillis() - this.fragment.lastMsgTime < 5000L) {
        Logger.log(ChatListFragment.class, "wait for next comming msg…");
        this.fragment.waitingForNextMsg = true;
        this.fragment.emptyTipView.postDelayed(this.fragment.delayedRefreshTask, 1000L);
      } else {
        Logger.log(ChatListFragment.class, "arrived 5 seconds, just notify");
        this.fragment.waitingForNextMsg = false;
        // Stamping the time here measures the next 5-second window from this refresh.
        this.fragment.lastMsgTime = System.currentTimeMillis();
        if (this.fragment.hasAnnouncementUnread)
          this.fragment.updateAnnouncementCount();
        this.fragment.chatListAdapter.notifyDataSetChanged();
      }
    } else {
      Logger.log(ChatListFragment.class, "no new msg, just notify");
      this.fragment.waitingForNextMsg = false;
      this.fragment.lastMsgTime = System.currentTimeMillis();
      if (this.fragment.hasAnnouncementUnread)
        this.fragment.updateAnnouncementCount();
      this.fragment.chatListAdapter.notifyDataSetChanged();
    }
  }
}
