/*
 * Handles one page of the goods commission list. On success it may first clear the list, then
 * turns each returned item into an AmountSetting and appends it. It records the total row count
 * and clears the loading flag in the shared AppState, then sets the list footer to finished or to
 * load-more. On a JSON error or a request failure it stops both indicators and reports the error.
 * When retries are allowed and the list is empty, the report is a retry message on the loading
 * view; otherwise it is a toast.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.AmountSetting;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsCommissionListCallback2 extends ApiCallback {
    final SpecificSelectGoodsCommissionActivity activity;
    /**
     * The refresh listener passes true for a pull-to-refresh from row 0 and false when appending
     * the next page.
     */
    final boolean reset;
    /**
     * Decides whether an empty list shows the retry message on the loading view instead of a
     * toast.
     */
    final boolean retryable;

    GoodsCommissionListCallback2(SpecificSelectGoodsCommissionActivity activity, Context context, boolean reset, boolean retryable) {
        super(context);
        this.activity = activity;
        this.reset = reset;
        this.retryable = retryable;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            if (this.reset) {
                // The list is cleared before parsing, so a JSON error after this point leaves it
                // empty.
                this.activity.goods.clear();
            }
            JSONObject data = response.getJSONObject("data");
            int totalRow = data.getInt("totalRow");
            JSONArray goodsArray = data.getJSONArray("datas");
            AppState.getInstance().goodsTotalCount=totalRow;
            for (int i = 0; i < goodsArray.length(); i++) {
                JSONObject goodsObj = goodsArray.getJSONObject(i);
                AmountSetting e=new AmountSetting();
                // Fields are stored in AmountSetting under these setters as they stand: rateNew
                // goes to minAmount, priceMin and priceMax to the start and end times, and the
                // record id to the expire time. Code that reads these items must use the same
                // mapping.
                e.setId(goodsObj.optLong("goodId"));
                e.setName(goodsObj.optString("name"));
                e.setImageUrl(ServerConfig.toResourceUrl(goodsObj.optString("picUrl")));
                e.setMinAmount(goodsObj.optDouble("rateNew"));
                e.setStartTime(goodsObj.optLong("priceMin"));
                e.setEndTime(goodsObj.optLong("priceMax"));
                e.setExpireTime(goodsObj.optLong("id"));
               this.activity.goods.add(e);
            }

            this.activity.goodsAdapter.notifyDataSetChanged();
            this.activity.hideLoading();
            this.activity.updateEmptyView();
            AppState.getInstance().loading = false;
            if (this.reset) {
                this.activity.goodsList.stopRefreshing();
                // Example: with 45 rows in total and 40 loaded, 5 remain, so load-more is shown.
                // At 45 loaded, the finish text is shown.
                if (totalRow - this.activity.goods.size() <= 0) {
                    this.activity.goodsList.showFinishText();
                } else {
                    this.activity.goodsList.showLoadMore();
                }
            } else {
                this.activity.goodsList.finishLoadMore();
                if (totalRow - this.activity.goods.size() <= 0) {
                    this.activity.goodsList.showFinishText();
                } else {
                    this.activity.goodsList.showLoadMore();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            this.activity.goodsAdapter.notifyDataSetChanged();
            this.activity.goodsList.setRefreshing(false);
            this.activity.goodsList.finishLoadMore();
            if (!this.retryable || !this.activity.goods.isEmpty()) {
                if (this.reset) {
                    this.activity.showToastText(HttpClient.getRefreshErrorMessage(e1));
                } else {
                    this.activity.showToastText(HttpClient.getLoadMoreErrorMessage(e1));
                }
            } else {
                this.activity.showLoadingMessageById(R.string.please_request_again);
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        this.activity.goodsList.setRefreshing(false);
        this.activity.goodsList.finishLoadMore();
        if (!error.isNetworkError()) {
            this.activity.showToastText(error.getMessage());
        }
        // When the list already has items or retries are off, network errors get the refresh or
        // load-more wording here. Other errors were already shown as a toast above.
        if (!this.retryable || !this.activity.goods.isEmpty()) {
            if (!error.isNetworkError()) {
                return;
            }
            if (this.reset) {
                this.activity.showToastText(HttpClient.getRefreshErrorMessage(error));
            } else {
                this.activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
            }
        } else {
            this.activity.showLoadingMessageById(R.string.please_request_again);
        }
    }
}
