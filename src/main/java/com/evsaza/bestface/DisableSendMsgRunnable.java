package com.evsaza.bestface;

import java.util.List;

/**
 * Hands one tab's loaded list to its fragment. The loading view is hidden only once both flags are set,
 * whichever tab arrives second.
 */
class DisableSendMsgRunnable
  implements Runnable
{
  final DisableSendMsgManagerActivity activity;
  final int tabIndex;
  final List noSendMsgItems;
  
  DisableSendMsgRunnable(DisableSendMsgManagerActivity managerActivity, int tab, List items)
  {
    activity = managerActivity;
    tabIndex = tab;
    noSendMsgItems = items;
  }
  
  @Override
  public void run()
  {
    if (tabIndex == activity.friendTab)
    {
      activity.memberLoaded = true;
      activity.friendFragment.setMembers(noSendMsgItems, activity.friendEntries);
    }
    else if (tabIndex == activity.blacklistTab)
    {
      activity.listChanged = true;
      activity.blacklistFragment.setMembers(noSendMsgItems, activity.blacklistEntries);
    }
    if ((activity.memberLoaded) && (activity.listChanged)) {
      activity.hideLoading();
    }
  }
}
