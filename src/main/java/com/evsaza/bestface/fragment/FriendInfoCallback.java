/*
 * Redraws the chat list once a friend info fetch succeeds; a failed fetch changes nothing.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;

class FriendInfoCallback
  implements FriendInfoFetcher.FetchCallback
{
  final ChatListFragment fragment;

  FriendInfoCallback(ChatListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(FriendInfo info)
  {
    // Skipped when the fragment has no adapter.
    if (this.fragment.chatListAdapter != null)
      this.fragment.chatListAdapter.notifyDataSetChanged();
  }

  @Override
  public void onFailure()
  {
  }
}
