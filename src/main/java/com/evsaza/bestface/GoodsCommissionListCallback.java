/*
 * Handles the response to one page request for the goods commission list and writes the results
 * into the owning activity's list, adapter and list view. The refresh flag chooses between
 * replacing the list and appending to it, and between ending a pull-to-refresh or a load-more
 * gesture. retryOnEmpty decides whether a failure on an empty list shows a full-screen message
 * instead of a toast. On success each JSON item becomes an AmountSetting and the search filter is
 * reapplied. The footer then shows either the finish text or a load-more control, depending on the
 * total row count the server reports.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.AmountSetting;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsCommissionListCallback extends ApiCallback {
    final NoSelectGoodsCommissionActivity activity;
    /**
     * True for a first page or a pull-to-refresh: existing items are cleared, and the refresh
     * spinner is stopped instead of the load-more footer.
     */
    final boolean refresh;
    /**
     * When set and the list is still empty after an error, the activity's loading area shows a
     * message instead of a toast.
     */
    final boolean retryOnEmpty;

    GoodsCommissionListCallback(NoSelectGoodsCommissionActivity activity, Context context,
            boolean refresh, boolean retryOnEmpty) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
        this.retryOnEmpty = retryOnEmpty;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            // Clearing happens before parsing, so a refresh whose response fails to parse below
            // leaves the list empty.
            if (refresh) {
                activity.goodsList.clear();
            }
            JSONObject data = response.getJSONObject("data");
            int totalRow = data.getInt("totalRow");
            JSONArray array = data.getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                AmountSetting setting = new AmountSetting();
                // The opt getters give 0, NaN or an empty string for missing keys, so one
                // incomplete item does not abort the whole page.
                setting.setId(obj.optLong("goodId"));
                setting.setName(obj.optString("name"));
                setting.setImageUrl(ServerConfig.toResourceUrl(obj
                        .optString("picUrl")));
                setting.setMinAmount(obj.optDouble("rateNew"));
                setting.setStartTime(Long.valueOf(obj.optLong("priceMin")));
                setting.setEndTime(Long.valueOf(obj.optLong("priceMax")));
                setting.setExpireTime(Long.valueOf(obj.optLong("id")));
                activity.goodsList.add(setting);
            }

            // With a keyword present, the keyword is re-read from the search view before
            // filtering; each branch passes its own empty-list message.
            if (!TextUtils.isEmpty(activity.searchKeyword)) {
                activity.searchKeyword = activity.searchView4.getContentText();
                activity.searchGoods("找不到相关条件的商品");
            } else {
                activity.searchGoods("特定商品佣金列表为空");
            }

            activity.goodsAdapter.notifyDataSetChanged();
            // The global reload flag is cleared only after a page has been parsed.
            AppState.getInstance().needReload = false;

            if (refresh) {
                activity.goodsListView.stopRefreshing();
                // Example: totalRow 45 with 40 items loaded leaves 5, so load-more stays; once 45
                // or more are loaded, the finish text is shown.
                if (totalRow - activity.goodsList.size() <= 0) {
                    activity.goodsListView.showFinishText();
                } else {
                    activity.goodsListView.showLoadMore();
                }
            } else {
                activity.goodsListView.finishLoadMore();
                if (totalRow - activity.goodsList.size() <= 0) {
                    activity.goodsListView.showFinishText();
                } else {
                    activity.goodsListView.showLoadMore();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.goodsAdapter.notifyDataSetChanged();
            activity.goodsListView.setRefreshing(false);
            activity.goodsListView.finishLoadMore();
            // A parse error on an empty list in retry mode shows the request-again message in the
            // loading area; otherwise the toast text depends on refresh versus load-more.
            if (retryOnEmpty && activity.goodsList.isEmpty()) {
                activity.showLoadingMessageById(R.string.please_request_again);
            } else {
                if (refresh) {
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
        activity.goodsListView.setRefreshing(false);
        activity.goodsListView.finishLoadMore();
        // Server-side errors toast their own message. Network errors get a refresh- or
        // load-more-specific toast only when the empty-list message below is not shown.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        if (retryOnEmpty && activity.goodsList.isEmpty()) {
            activity.showLoadingMessageById(R.string.load_failed);
        } else {
            if (error.isNetworkError()) {
                if (refresh) {
                    activity.showToastText(HttpClient.getRefreshErrorMessage(error));
                } else {
                    activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                }
            }
        }
    }
}
