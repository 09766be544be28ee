/*
 * A click opens SearchChatActivity from the chat list fragment's host activity, started through
 * ActivityLauncher.
 */
package com.evsaza.bestface.fragment;

import android.view.View;

import com.evsaza.bestface.SearchChatActivity;
import com.evsaza.bestface.order.ActivityLauncher;

class SearchClickListener
  implements View.OnClickListener
{
  final ChatListFragment fragment;

  SearchClickListener(ChatListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    ActivityLauncher.start(this.fragment.getActivity(), SearchChatActivity.class);
  }
}
