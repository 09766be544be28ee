/*
 * Turns one page of the asset-list response into OrderRecord entries on an AssetsListFragment,
 * then updates that fragment's adapter, empty view and RefreshListLayout footer. The refresh flag
 * decides whether the list is replaced or appended to. It also decides which layout call ends the
 * spinner: stopRefreshing or finishLoadMore. The showEmptyError flag decides what a failure with
 * an empty list shows: the fragment's loading-view error, or only a toast.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.bestface.R;
import com.evsaza.bestface.model.OrderRecord;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资产列表请求回调。
 */
class AssetsListCallback extends ApiCallback {
    final AssetsListFragment fragment;

    /**
     * 是刷新数据还是加载更多。
     */
    final boolean refresh;

    /**
     * 是否显示错误提示界面。
     */
    final boolean showEmptyError;

    AssetsListCallback(
            final AssetsListFragment fragment, final Context context, final boolean refresh,
            final boolean showEmptyError) {
        super(context);
        this.fragment = fragment;
        this.refresh = refresh;
        this.showEmptyError = showEmptyError;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            // Clearing happens before parsing, so a refresh whose body fails to parse leaves the
            // list empty, and the catch block then shows the error view when showEmptyError is
            // set.
            if (refresh) {
                fragment.assetsList.clear();
            }
            final JSONObject sanitized = new JSONObject(ApiCallback.nullsToEmpty(jsonObject));
            final JSONArray array = sanitized.getJSONObject("data").getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject jsonAssets = array.getJSONObject(i);
                // Each JSON field goes into the OrderRecord setter shown, for example "id" into
                // the order number and "productType" into the pay type.
                // AssetsListFragment.onItemClick reads those two back to open the detail screen,
                // so changing one side needs the other changed too.
                final OrderRecord record = new OrderRecord();
                record.setOrderNo(jsonAssets.optString("id"));
                record.setQuantity(jsonAssets.optInt("status"));
                record.setRemark(jsonAssets.optString("name"));
                record.setType(jsonAssets.optInt("daysToEnd"));
                record.setCreateTime(jsonAssets.optLong("payTime"));
                record.setPayTime(jsonAssets.optLong("endTime"));
                record.setFinishTime(jsonAssets.optLong("costAmount"));
                record.setAmount(jsonAssets.optInt("score"));
                record.setUpdateTime(jsonAssets.optLong("profit"));
                record.setPayType(jsonAssets.optInt("productType"));
                fragment.assetsList.add(record);
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.updateEmptyView();
            if (refresh) {
                fragment.listLayout.stopRefreshing();
                // 20 is the limit AssetsListFragment always passes. A short page, say 15 items,
                // counts as the last one and shows the finish text, while a full page of 20 keeps
                // load-more available.
                if (array.length() < 20) {
                    fragment.listLayout.showFinishText();
                } else {
                    fragment.listLayout.showLoadMore();
                }
            } else {
                fragment.listLayout.finishLoadMore();
                if (array.length() < 20) {
                    fragment.listLayout.showFinishText();
                } else {
                    fragment.listLayout.showLoadMore();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            fragment.adapter.notifyDataSetChanged();
            fragment.listLayout.finishLoadMore();
            fragment.listLayout.setRefreshing(false);
            if (showEmptyError && fragment.assetsList.isEmpty()) {
                fragment.showLoadingMessage(fragment.loadingView, R.string.load_failed_for_data_error);
            } else if (refresh) {
                fragment.showToastText(HttpClient.getRefreshErrorMessage(e));
            } else {
                fragment.showToastText(HttpClient.getLoadMoreErrorMessage(e));
            }
        }
    }

    @Override
    public void onFailure(final RequestError e) {
        super.onFailure(e);
        LoadingDialog.dismiss();
        fragment.listLayout.finishLoadMore();
        fragment.listLayout.setRefreshing(false);
        // Server-side errors show their own message at once. Network errors get the generic
        // refresh or load-more message below, and only while the fragment is visible and the error
        // view is not shown.
        if (!e.isNetworkError()) {
            fragment.showToastText(e.getMessage());
        }
        if (showEmptyError && fragment.assetsList.isEmpty()) {
            fragment.showLoadingMessage(fragment.loadingView, R.string.load_failed);
        } else if (fragment.getUserVisibleHint() && e.isNetworkError()) {
            if (refresh) {
                fragment.showToastText(HttpClient.getRefreshErrorMessage(e));
            } else {
                fragment.showToastText(HttpClient.getLoadMoreErrorMessage(e));
            }
        }
    }
}
