/*
 * Turns one page of a product list response into Goods items for FinanceCashedOrSoldOutActivity,
 * then updates its list adapter, footer and empty-state view. The isRefresh flag decides two
 * things: whether the page replaces the activity's products or is appended to them, and which
 * footer call ends the gesture. showLoadFailed decides how a failure is reported: as a full
 * loading message when nothing is listed yet, or as the empty-state view and a toast. JSON errors
 * in onSuccess and request errors in onFailure both reset the refresh and load-more indicators
 * before reporting.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.view.View;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.model.Goods;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CashedOrSoldOutListCallback extends ApiCallback {

    final FinanceCashedOrSoldOutActivity activity;
    /**
     * True when this response answers a pull-to-refresh, false when it answers a load-more
     * request.
     */
    final boolean isRefresh;
    /**
     * When true, a failure with an empty list shows the load_failed message; when false it shows
     * the empty-state view instead.
     */
    final boolean showLoadFailed;

    CashedOrSoldOutListCallback(FinanceCashedOrSoldOutActivity activity, Context context,
            boolean isRefresh, boolean showLoadFailed) {
        super(context);
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.showLoadFailed = showLoadFailed;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Only a refresh hides the loading overlay; load-more pages leave it as it is.
        if (isRefresh) {
            activity.hideLoading();
        }

        try {
            // Building the JSONObject from the string can throw JSONException, which sends control
            // to the catch block below.
            JSONObject data = new JSONObject(ApiCallback.nullsToEmpty(response));

            if (isRefresh) {
                // The list is cleared only after the response has parsed, so a malformed refresh
                // response keeps the old items on screen.
                activity.products.clear();
            }

            // The page lives at data.pagination.datas; a missing datas array is treated below as
            // an empty page.
            JSONArray array = data.optJSONObject("data").optJSONObject("pagination")
                    .optJSONArray("datas");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    Goods product = new Goods();
                    product.setCount(item.optInt("showCount"));
                    product.setWeight(item.optDouble("availableRate", 0));
                    product.setStock(item.optInt("dayLine"));
                    product.setGoodsId(item.optLong("id"));
                    product.setCoverUrl(item.optString("minAmountStr"));
                    product.setGoodsName(item.optString("name"));
                    product.setPrice(item.optDouble("rate"));
                    // Example: rate 6 and availableRate 50 give 6 * 50 / 100 = 3.
                    product.setMarketPrice(item.optDouble("rate")* item.optDouble("availableRate")/100);
                    product.setOnSale(item.optBoolean("isOverMaxBuyCount"));
                    // moneyStatus is read from the response root, not from the item, so every item
                    // of one page gets the same value; a missing key counts as 1.
                    product.setRecommended(data.optInt("moneyStatus", 1) == 1);
                    product.setDetail(item.optString("tagDes"));
                    product.setSoldCount(item.optInt("amountPro"));
                    product.setRank(item.optInt("productType"));
                    activity.products.add(product);
                }
            }

            activity.adapter.notifyDataSetChanged();
            if (isRefresh) {
                activity.productListView.stopRefreshing();
                // A page shorter than 20 items, or no array at all, is taken as the last page, so
                // the footer shows the finished text instead of the load-more prompt.
                if (array == null || array.length() < 20) {
                    activity.productListView.showFinishText();
                } else {
                    activity.productListView.showLoadMore();
                }
                // The empty-state view is only updated on refresh; a load-more page only appends,
                // so it cannot empty the list.
                if (activity.products.isEmpty()) {
                    activity.noProductView.setVisibility(View.VISIBLE);
                } else {
                    activity.noProductView.setVisibility(View.GONE);
                }
            } else {
                activity.productListView.finishLoadMore();
                if (array == null || array.length() < 20) {
                    activity.productListView.showFinishText();
                } else {
                    activity.productListView.showLoadMore();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.productListView.finishLoadMore();
            // Both indicators are reset because the catch block does not know which gesture was
            // running.
            activity.productListView.setRefreshing(false);
            if (showLoadFailed) {
                // With nothing listed, the failure replaces the page content; otherwise the items
                // stay and a toast names whether refresh or load-more failed.
                if (activity.products.isEmpty()) {
                    activity.showLoadingMessageById(R.string.load_failed);
                } else if (isRefresh) {
                    activity.showToastText(HttpClient.getRefreshErrorMessage(e));
                } else {
                    activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                }
            } else {
                if (activity.products.isEmpty()) {
                    activity.noProductView.setVisibility(View.VISIBLE);
                } else {
                    activity.noProductView.setVisibility(View.GONE);
                    if (isRefresh) {
                        activity.showToastText(HttpClient.getRefreshErrorMessage(e));
                    } else {
                        activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        activity.productListView.finishLoadMore();
        activity.productListView.setRefreshing(false);
        // Non-network errors always show the server message; network errors get the refresh or
        // load-more wording below, and only when items are already listed.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        if (showLoadFailed) {
            if (activity.products.isEmpty()) {
                activity.showLoadingMessageById(R.string.load_failed);
            } else if (error.isNetworkError()) {
                if (isRefresh) {
                    activity.showToastText(HttpClient.getRefreshErrorMessage(error));
                } else {
                    activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                }
            }
        } else {
            // Without showLoadFailed an empty list falls back to the empty-state view rather than
            // the load_failed message.
            if (activity.products.isEmpty()) {
                activity.noProductView.setVisibility(View.VISIBLE);
            } else {
                activity.noProductView.setVisibility(View.GONE);
                if (error.isNetworkError()) {
                    if (isRefresh) {
                        activity.showToastText(HttpClient.getRefreshErrorMessage(error));
                    } else {
                        activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                    }
                }
            }
        }
    }
}
