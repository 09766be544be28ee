/*
 * Turns the reply to one customer-list request from CustomerListFragment.loadCustomers into rows,
 * writing straight into the fragment's lists and views. Each row of data.datas becomes a
 * BaseEntity and is added to allCustomers or searchResults, depending on whether the fragment is
 * searching. That list is then copied into customers, the list the adapter shows. A refresh first
 * empties the active list, while a load-more keeps it and appends. Parse failures and request
 * failures both stop the spinners and report through the loading view or a toast.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.BaseEntity;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class CustomerListCallback extends ApiCallback {
    final CustomerListFragment fragment;
    /**
     * True when this reply replaces the list from the first page, false when it appends a further
     * page; it comes from the clean argument of loadCustomers.
     */
    final boolean refresh;
    /**
     * True when the loading view may carry the outcome; only then can an empty list show a message
     * there instead of a toast.
     */
    final boolean showLoadingView;

    CustomerListCallback(CustomerListFragment fragment, Context context, boolean refresh, boolean showLoadingView) {
        super(context);
        this.fragment = fragment;
        this.refresh = refresh;
        this.showLoadingView = showLoadingView;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            if (refresh) {
                if (!fragment.searching) {
                    fragment.allCustomers.clear();
                } else {
                    fragment.searchResults.clear();
                }
                // Row mode 1 only for a current (not history) shop with role 1, mode 2 in every
                // other case, the same rule used when the adapter was built.
                fragment.adapter.setRole((!fragment.historyShop && (fragment.role == 1)) ? 1 : 2);
            }
            JSONObject jsonObject = new JSONObject(ApiCallback.nullsToEmpty(response));
            jsonObject = jsonObject.getJSONObject("data");
            JSONArray items = jsonObject.getJSONArray("datas");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                BaseEntity baseEntity = new BaseEntity();
                baseEntity.setRecordId(item.optLong("customerId"));
                Object object = item.opt("customerName");
                // A missing key and a JSON null both become an empty name.
                baseEntity.setName((null != object) && !JSONObject.NULL.equals(object) ? (String) object : "");
                baseEntity.setStatus(item.optInt("tradeNo"));
                baseEntity.setUrl(item.optString("cell"));
                baseEntity.setCreateTime(item.optLong("latestTime"));
                // Entity fields are reused by meaning: phone in url, latest time in createTime,
                // the resolved picture address in remark, price text in content, bound phone in
                // thumbUrl.
                baseEntity.setRemark(ServerConfig.toResourceUrl(item.optString("picture")));
                baseEntity.setContent(item.optString("totalPriceStr"));
                baseEntity.setThumbUrl(item.optString("bindingCell"));
                if (!fragment.searching) {
                    fragment.allCustomers.add(baseEntity);
                } else {
                    fragment.searchResults.add(baseEntity);
                }
            }
            fragment.customers.clear();
            // customers is the list object the adapter was built with, so it is refilled in place;
            // after a load-more it holds every page so far, because the active list was not
            // cleared.
            fragment.customers.addAll(!fragment.searching ? fragment.allCustomers : fragment.searchResults);
            fragment.adapter.notifyDataSetChanged();
            fragment.refreshEmptyState();
            AppState.getInstance().firstCustomerLoad = false;
            fragment.totalCount = jsonObject.optInt("totalNum");
            fragment.wechatCount = jsonObject.optInt("wechatNum");
            // The label carries the count of the selected source, e.g. sourceAll with totalNum 57
            // shows the all-customers label with (57).
            fragment.filterView.setLeftText(fragment.sourceAll?("全部客户" + "(" + fragment.totalCount + ")"):("微信客户" + "(" + fragment.wechatCount + ")"));
            if (refresh) {
                fragment.listView.stopRefreshing();
                // A page shorter than the requested 20 means no more rows, so the footer shows the
                // finished text; exactly 20 offers load-more, even if the next page comes back
                // empty.
                if (items.length() < 20) {
                    fragment.listView.showFinishText();
                } else {
                    fragment.listView.showLoadMore();
                }
            } else {
                fragment.listView.finishLoadMore();
                if (items.length() < 20) {
                    fragment.listView.showFinishText();
                } else {
                    fragment.listView.showLoadMore();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Keep the active list in step with the rows still on screen.
            if (refresh) {
                if (!fragment.searching) {
                    fragment.allCustomers.clear();
                    fragment.allCustomers.addAll(fragment.customers);
                } else {
                    fragment.searchResults.clear();
                    fragment.searchResults.addAll(fragment.customers);
                }
            }
            fragment.listView.finishLoadMore();
            fragment.listView.setRefreshing(false);
            // Only an empty list with the loading view in use shows the retry message; otherwise
            // the rows stay and a toast explains the failure.
            if (showLoadingView && fragment.customers.isEmpty()) {
                fragment.showLoadingMessage(fragment.loadingView, R.string.please_request_again);
            } else {
                fragment.hideLoading(fragment.loadingView);
                if (refresh) {
                    fragment.showToastText(HttpClient.getRefreshErrorMessage(e));
                } else {
                    fragment.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                }
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        fragment.listView.finishLoadMore();
        fragment.listView.setRefreshing(false);
        // Non-network errors always toast the server's message, even when the loading view also
        // shows the failure.
        if (!error.isNetworkError()) {
            fragment.showToastText(error.getMessage());
        }
        if (showLoadingView && fragment.customers.isEmpty()) {
            fragment.showLoadingMessage(fragment.loadingView, R.string.load_failed);
        } else {
            fragment.hideLoading(fragment.loadingView);
            // Network errors get a refresh- or load-more-specific text only when rows are visible
            // or the loading view is not in use.
            if (error.isNetworkError()) {
                if (refresh) {
                    fragment.showToastText(HttpClient.getRefreshErrorMessage(error));
                } else {
                    fragment.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                }
            }
        }
    }
}
