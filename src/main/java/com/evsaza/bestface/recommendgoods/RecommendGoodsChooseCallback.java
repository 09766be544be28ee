/*
 * Fills the goods-choosing screen from a paged goods reply. The activity keeps two lists: allGoods
 * for an empty keyword and tempGoods for a search. On refresh this callback clears the matching
 * list, then appends the parsed items, points activity.goods at that list and notifies the
 * adapter. The reply's totalRow, stored in activity.page, is compared with the list size to choose
 * between the finish text and the load-more footer. Failures show a message, may freeze the
 * screen, and always close the pending refresh or load-more.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendGoodsChooseCallback extends ApiCallback {
    final RecommendGoodsChooseActivity activity;
    /**
     * True for a pull-to-refresh request and false for a load-more; it decides both which list is
     * cleared and which footer call closes the request.
     */
    final boolean refresh;

    RecommendGoodsChooseCallback(RecommendGoodsChooseActivity activity, Context context, boolean refresh) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Only a refresh clears the list, so load-more pages are appended to the items already
        // held.
        if (refresh) {
            if (TextUtils.isEmpty(activity.keyword)) {
                activity.allGoods.clear();
            } else {
                activity.tempGoods.clear();
            }
        }
        JSONObject data = response.optJSONObject("data");
        // page holds the server's total row count, not a page number.
        activity.page = data.optInt("totalRow", 0);
        JSONArray datas = data.optJSONArray("datas");
        for (int index = 0; index < datas.length(); index++) {
            JSONObject item = datas.optJSONObject(index);
            RecommendGoods goods = new RecommendGoods();
            // Items on this screen read their goods id from the id key, and imgCount is stored in
            // commonCount.
            goods.setGoodsId(item.optLong("id"));
            goods.setName(item.optString("name"));
            goods.setPicUrl(item.optString("picUrl"));
            goods.setMinPrice(item.optDouble("minPriceStr"));
            goods.setMaxPrice(item.optDouble("maxPriceStr"));
            goods.setMaxPrice(item.optDouble("maxPriceStr"));
            goods.setMarketPriceStr(item.optDouble("marketPriceStr"));
            goods.setInventory(item.optInt("inventory"));
            goods.setSalesCount(item.optInt("salesCount"));
            goods.setCommonCount(item.optInt("imgCount"));
            if (TextUtils.isEmpty(activity.keyword)) {
                activity.allGoods.add(goods);
            } else {
                activity.tempGoods.add(goods);
            }
        }
        // The keyword is checked again here, and the list chosen is the one the loop above filled
        // for the same keyword test.
        activity.goods = TextUtils.isEmpty(activity.keyword) ? activity.allGoods : activity.tempGoods;
        activity.adapter.notifyDataSetChanged();
        if (refresh) {
            activity.refreshLayout.finishRefresh();
            // Example: totalRow 45 with 40 items loaded leaves 5, so load-more stays on; with 45
            // or more items loaded, the finish text shows.
            if (activity.page - activity.goods.size() <= 0) {
                activity.refreshLayout.showFinishText();
            } else {
                activity.refreshLayout.showLoadMore();
            }
        } else {
            activity.refreshLayout.finishLoadMore();
            if (activity.page - activity.goods.size() <= 0) {
                activity.refreshLayout.showFinishText();
            } else {
                activity.refreshLayout.showLoadMore();
            }
        }
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        // Code 2801 sets isFrozen and disables the refresh layout. Other network errors get text
        // for refresh or load-more. A non-network error has already shown its own message above.
        if (error.getCode() == 2801) {
            activity.isFrozen = true;
            activity.refreshLayout.setEnabled(false);
        } else {
            if (error.isNetworkError()) {
                if (refresh) {
                    activity.showToastText(HttpClient.getRefreshErrorMessage(error));
                } else {
                    activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                }
            }
        }
        // Whatever the error, the running refresh or load-more is closed and the finish text is
        // shown, so no further load-more is offered.
        if (refresh) {
            activity.refreshLayout.finishRefresh();
        } else {
            activity.refreshLayout.finishLoadMore();
        }
        activity.refreshLayout.showFinishText();
        activity.refreshEmptyTip();
    }
}
