/*
 * Handles the nearby-people response. On success it clears bossList, caches the raw "data" object
 * for this user and hands it to parseBossList. When "data" is missing or the request fails, it
 * stops the refresh indicator. It then shows a load error during a full load with nothing to show,
 * and a toast otherwise.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.content.Context;
import android.view.View;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

class NearbyBossCallback extends ApiCallback {
	final NearbyBossFragment fragment;

	NearbyBossCallback(NearbyBossFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		// Cleared first because parseBossList only appends.
		fragment.bossList.clear();
		try {
			jsonObject = new JSONObject(ApiCallback.nullsToEmpty(jsonObject));
			JSONObject json = jsonObject.getJSONObject("data");
			// json to list
			InterfaceCacheData.saveNearbyBossData(LPApplicationLike.getUserName(), json.toString());
			fragment.parseBossList(json);
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.listLayout.finishRefresh();
			if (fragment.refreshing && fragment.bossList.isEmpty()) {
				fragment.loadingView.showLoadError(getContext(), R.string.load_failed);
			} else {
				fragment.showToastText(HttpClient.getRefreshErrorMessage(e));
			}
		}

	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		fragment.listLayout.finishRefresh();
		// refreshing is true for loads started from initView or onReload, and false for
		// pull-to-refresh.
		if (fragment.refreshing) {
			fragment.listLayout.setVisibility(View.GONE);
		}
		// A non-network error always shows the server message. A network error shows the error
		// view or a refresh toast, depending on the branch below.
		if (!error.isNetworkError()) {
			fragment.showToastText(error.getMessage());
		}

		if (fragment.refreshing && fragment.bossList.isEmpty()) {
			fragment.loadingView.showLoadError(getContext(), R.string.load_failed);
		} else if (error.isNetworkError()) {
			fragment.showToastText(HttpClient.getRefreshErrorMessage(error));
		}

	}


}
