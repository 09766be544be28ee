/*
 * A pull-to-refresh on MeFragment reloads the user info by calling loadUserInfo with false.
 */
package com.evsaza.bestface.fragment;

import com.baoyz.widget.PullRefreshLayout;

class PullRefreshListener2
  implements PullRefreshLayout.OnRefreshListener
{
  final MeFragment fragment;

  PullRefreshListener2(MeFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh()
  {
    this.fragment.loadUserInfo(false);
  }
}
