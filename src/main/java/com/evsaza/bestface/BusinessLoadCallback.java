/*
 * Finishes a shop data load, and both paths stop the pull-to-refresh spinner. On success it marks
 * MeFragment for refresh, reloads the default shop when forceRefresh is set, and hides the page
 * loader when showErrorPage is set. It then reapplies the current shop selection. On failure,
 * showErrorPage chooses between a page error and a toast.
 */
package com.evsaza.bestface;

import android.widget.Toast;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.fragment.MeFragment;
import com.evsaza.bestface.service.AssistantApi;

/**
 * 商家公司加载完成回调
 *
 */
class BusinessLoadCallback implements AssistantApi.ResultCallback {
	
	final BusinessActivity activity;
	final boolean forceRefresh;
	final boolean showErrorPage;
	
	BusinessLoadCallback(BusinessActivity activity, boolean forceRefresh, boolean showErrorPage) {
		
		this.activity = activity;
		this.forceRefresh = forceRefresh;
		this.showErrorPage = showErrorPage;
	}

	@Override
	public void onSuccess() {
		activity.refreshLayout.setRefreshing(false);
		MeFragment.needRefresh = true;
		if (forceRefresh) {
			activity.loadDefaultShop();
		}
		if (showErrorPage) {
			activity.hideLoading();
		}
		activity.applyShopSelection(activity.currentShopIndex, false, true, true);
	}

	@Override
	public void onFailure(RequestError error) {
		activity.refreshLayout.setRefreshing(false);
		if (showErrorPage) {
			activity.showLoadingMessageById(R.string.load_failed);
		} else {
			Toast.makeText(activity.context, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}
	
}
