/*
 * Turns the child shop detail response into fields on ChildShopNewDetailActivity and adds that
 * page of customers to the activity's customer list. It then redraws the adapter, the header and
 * the empty view. The refreshing flag chooses between a first page, which clears the list, hides
 * loading and stops pull-to-refresh, and a load-more page, which keeps the list and ends
 * load-more. When parsing or the request fails, showErrorIfEmpty decides whether an empty screen
 * gets a full-screen message or the error only shows as a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.view.View;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.BaseEntity;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChildShopDetailCallback2 extends ApiCallback {

    final ChildShopNewDetailActivity activity;
    /**
     * True for a first-page load: the list is cleared before new rows are added and the refresh
     * spinner is stopped. False for a load-more page, which is appended after the rows already
     * shown.
     */
    final boolean refreshing;
    /**
     * When true, a failure while the customer list is empty shows a full-screen message instead of
     * only a toast.
     */
    final boolean showErrorIfEmpty;

    ChildShopDetailCallback2(ChildShopNewDetailActivity activity, Context context,
            boolean refreshing, boolean showErrorIfEmpty) {
        super(context);
        this.activity = activity;
        this.refreshing = refreshing;
        this.showErrorIfEmpty = showErrorIfEmpty;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);

        if (refreshing) {
            activity.hideLoading();
        }

        try {
            String content = response.toString();
            // The response text goes through ApiCallback.nullsToEmpty and is parsed again, so
            // every field below is read from that rewritten copy rather than from response.
            content = ApiCallback.nullsToEmpty(content);
            JSONObject result = new JSONObject(content);

            // getJSONObject throws JSONException when data is missing, which sends control to the
            // catch block as a load failure.
            JSONObject dataSet = result.getJSONObject("data");
            if (refreshing) {
                // Cleared only on refresh; a load-more page is appended to the rows already shown.
                activity.customers.clear();
            }

            activity.userId = dataSet.optInt("userId");
            activity.ownerName = dataSet.optString("userName");
            // Only isCertify equal to 1 counts as certified; a missing key defaults to 0 and gives
            // false.
            activity.certified = dataSet.optInt("isCertify", 0) == 1 ? true : false;
            activity.prestigeStore = dataSet.optInt("prestigeAmount");
            activity.friendLevel = dataSet.optInt("fewFriends");
            activity.ownerAvatarUrl = dataSet.optString("userPicUrl");
            activity.customerCount = dataSet.optInt("customersNo");
            activity.childCompanyCount = dataSet.optString("childComponyNum");
            activity.newCustomerCount = dataSet.optString("newCustomerNum");
            activity.noteCount = dataSet.optString("tranOrderNum");
            activity.incomeAmount = dataSet.optString("income");
            activity.noteCount = dataSet.optString("tranOrderNum");
            activity.clickable = dataSet.optBoolean("ifViewDetail", false);

            // A missing customers array is handled as an empty page, so the paging check below
            // treats it as the last page.
            JSONArray customers = dataSet.optJSONArray("customers");
            if (customers == null) {
                customers = new JSONArray();
            }

            for (int i = 0; i < customers.length(); i++) {
                JSONObject item = customers.getJSONObject(i);
                BaseEntity customer = new BaseEntity();
                customer.setRecordId(item.optLong("customerId"));
                Object name = item.opt("customerName");
                // opt returns JSONObject.NULL for an explicit JSON null; both that and a missing
                // key become an empty string, so the String cast below does not fail on them.
                if (name == null || JSONObject.NULL.equals(name)) {
                    name = "";
                }
                customer.setName((String) name);
                customer.setStatus(item.optInt("tradeNo"));
                customer.setCreateTime(item.optLong("latestTimeStamp"));
                // The remark field carries the picture converted by ServerConfig.toResourceUrl,
                // and content carries the formatted total price.
                customer.setRemark(ServerConfig.toResourceUrl(item.optString("picture")));
                customer.setContent(item.optString("totalPriceStr"));
                activity.customers.add(customer);
            }

            activity.adapter.notifyDataSetChanged();
            activity.updateHeader();
            // Runs after the merge, so the empty view reflects the whole list and not just this
            // page.
            activity.noCustomersView.setVisibility(activity.customers.size() > 0 ? View.GONE : View.VISIBLE);

            if (refreshing) {
                activity.refreshLayout.stopRefreshing();
                // The page size is 20: a page with fewer rows, e.g. 7, shows the finish text,
                // while a full page of 20 offers load-more again.
                if (customers.length() < 20) {
                    activity.refreshLayout.showFinishText();
                } else {
                    activity.refreshLayout.showLoadMore();
                }
            } else {
                activity.refreshLayout.finishLoadMore();
                if (customers.length() < 20) {
                    activity.refreshLayout.showFinishText();
                } else {
                    activity.refreshLayout.showLoadMore();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();

            activity.refreshLayout.finishLoadMore();
            activity.refreshLayout.setRefreshing(false);
            // With showErrorIfEmpty and nothing on screen, the whole screen shows load_failed;
            // otherwise the rows stay and only a refresh or load-more toast appears.
            if (showErrorIfEmpty) {
                if (activity.customers.isEmpty()) {
                    activity.showLoadingMessageById(R.string.load_failed);
                } else {
                    if (refreshing) {
                        activity.showToastText(HttpClient.getRefreshErrorMessage(e));
                    } else {
                        activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                    }
                }
            } else {
                if (refreshing) {
                    activity.showToastText(HttpClient.getRefreshErrorMessage(e));
                } else {
                    activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                }
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);

        activity.refreshLayout.finishLoadMore();
        activity.refreshLayout.setRefreshing(false);

        // Server-side errors show their own message; network errors get the generic refresh or
        // load-more text below, unless the empty-screen message takes over.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }

        // Example: a server error on an empty list with showErrorIfEmpty shows both the server
        // toast and please_request_again; the same error on a non-empty list shows only the toast.
        if (showErrorIfEmpty && activity.customers.isEmpty()) {
            activity.showLoadingMessageById(R.string.please_request_again);
        } else if (error.isNetworkError()) {
            if (refreshing) {
                activity.showToastText(HttpClient.getRefreshErrorMessage(error));
            } else {
                activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
            }
        }
    }

}
