/*
 * Handles the result of MeFragment's shop overview request; both outcomes stop the pull-to-refresh
 * spinner. On success it parses the cached overview list for the user's albums, then reloads and
 * redraws the shop section. On failure refreshOnFailure decides the feedback: true shows
 * load_failed in loadingView, and false shows a network_error toast.
 */
package com.evsaza.bestface.fragment;

import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.order.ShopOverviewParser;
import com.evsaza.bestface.service.AssistantApi;

class ShopOverviewCallback
  implements AssistantApi.ResultCallback
{
  final MeFragment fragment;
  final boolean refreshOnFailure;

  ShopOverviewCallback(MeFragment fragment, boolean refreshOnFailure)
  {
    this.fragment = fragment;
    this.refreshOnFailure = refreshOnFailure;
  }

  @Override
  public void onSuccess()
  {
    this.fragment.refreshLayout.setRefreshing(false);
    // With refreshOnFailure set, success also runs onCountClick on loadingView.
    if (this.refreshOnFailure)
      this.fragment.onCountClick(this.fragment.loadingView);
    // The list is read from InterfaceCacheData by the current user name and parsed before
    // loadShops and refreshShopSection run.
    ShopOverviewParser.parseShopOverviewList(InterfaceCacheData.getShopOverviewList(this.fragment.userInfo.getUserName()), this.fragment.userInfo.getAlbums(), true);
    this.fragment.loadShops();
    this.fragment.refreshShopSection();
  }

  @Override
  public void onFailure(RequestError ke)
  {
    this.fragment.refreshLayout.setRefreshing(false);
    if (this.refreshOnFailure)
      this.fragment.showLoadingMessage(this.fragment.loadingView, R.string.load_failed);
    else
      Toast.makeText(this.fragment.getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
  }
}
