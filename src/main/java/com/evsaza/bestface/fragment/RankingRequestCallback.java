/*
 * Parses a ranking page reply into the fragment's list and sets the layout's spinner and footer.
 * Page 1 also stores the summary fields and clears old rows, while later pages append. A failed
 * request, or a malformed reply when showError is set, shows the network error only while the list
 * is empty.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.RankingItem;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankingRequestCallback extends ApiCallback {

	final boolean showError;
	final FaceValuesFragment fragment;
	
	RankingRequestCallback(FaceValuesFragment f, Context ctx, boolean showError) {
		super(ctx);
		this.fragment = f;
		this.showError = showError;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			JSONObject data = response.getJSONObject("data");
			// pageNo is read when the reply arrives and load-more has already incremented it, so
			// only a page-1 reply replaces the rows.
			if (fragment.pageNo == 1) {
				// myAmount goes to totalCount, myRanking to pageCount and sumRanking to offset,
				// and pageCount is also the rank handed to the adapter.
				fragment.totalCount = data.getInt("myAmount");
				fragment.pageCount = data.optInt("myRanking");
				fragment.offset = data.getInt("sumRanking");
				// loadDelayed is called only while the user-visible hint is set.
				if (fragment.getUserVisibleHint()) {
					fragment.loadDelayed();
				}
				fragment.viewCreated = true;
				fragment.adapter.setMyRank(fragment.pageCount);
				fragment.rankingList.clear();
			}
			JSONArray array = data.getJSONArray("datas");
			for (int i=0; i<array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				int amount = j.getInt("amount");
				String headUrl = j.getString("headUrl");
				String dateTime = j.getString("nickname");
				int ranking = j.getInt("ranking");
				RankingItem item = new RankingItem(dateTime, ranking, amount, headUrl);
				fragment.rankingList.add(item);
			}
			if (fragment.pageNo != 1) {
				fragment.listLayout.finishLoadMore();
				// A page with fewer than 20 rows is treated as the last: 13 rows shows the finish
				// text, while exactly 20 keeps load-more.
				if (array.length() < 20) {
					fragment.listLayout.showFinishText();
				} else {
					fragment.listLayout.showLoadMore();
				}
			} else {
				fragment.listLayout.stopRefreshing();
				if (array.length() < 20) {
					fragment.listLayout.showFinishText();
				} else {
					fragment.listLayout.showLoadMore();
				}
			}
			fragment.activity.hideLoading();
			fragment.updateEmptyView();
			fragment.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.adapter.notifyDataSetChanged();
			if (showError) {
				if (fragment.rankingList.isEmpty()) {
					fragment.showNetworkError(R.string.please_request_again);
				}
			}
		}
		
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		if (fragment.pageNo != 1) {
			fragment.listLayout.finishLoadMore();
		} else {
			fragment.listLayout.stopRefreshing();
		}
		if (fragment.rankingList.isEmpty()) {
			fragment.showNetworkError(R.string.please_request_again);
		}
		if (!error.isNetworkError()) {
			fragment.showToastText(error.getMessage());
		}
	}
	
}
