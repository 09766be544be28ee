/*
 * Loads one page of recommended goods into FriendBusinessActivity. The reply's data is parsed into
 * a PagedList whose total comes from totalRow. A refresh first clears activity.goodsItems, and if
 * the page is non-empty it caches up to three items in ListCache and marks AppState as cached. The
 * page is then appended, the adapter notified, and the list footer set from whether goodsItems is
 * exhausted. Both success and failure end with updateEmptyView, so the empty state follows the
 * list.
 */
package com.evsaza.bestface.recommendgoods;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.recommendgoods.cache.ListCache;
import com.evsaza.bestface.support.PagedList;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendGoodsListCallback extends ApiCallback {
    final FriendBusinessActivity activity;
    /**
     * True for a refresh and false for a load-more page.
     */
    final boolean refresh;

    RecommendGoodsListCallback(FriendBusinessActivity activity, Context context,
                               boolean refresh) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // A response without a data object counts as an empty page.
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        PagedList<RecommendGoods> goods = new PagedList<RecommendGoods>(20, 1);
        // A missing curPage means page 1, and a missing pageSize or totalRow means 0.
        goods.setCurrentIndex(data.optInt("curPage", 1));
        goods.setPageCount(data.optInt("pageSize"));
        goods.setTotal(data.optInt("totalRow", 0));
        JSONArray array = data.optJSONArray("datas");
        if (array != null && array.length() > 0) {
            int length = array.length();
            RecommendGoods item;
            for (int index = 0; index < length; index++) {
                item = RecommendGoods.fromJson(array.optJSONObject(index));
                goods.add(item);
            }
        }
        // Clearing before the append below makes a refresh replace the list, while a load-more
        // extends it.
        if (refresh) {
            activity.goodsItems.clear();
        }
        if (goods.size() > 0 && refresh) {
            // cache at most the first three items of a fresh list
            ArrayList<RecommendGoods> cache = new ArrayList<RecommendGoods>();
            // Example: a fresh page of 20 caches items 0 to 2, while a page of 2 caches both.
            if (goods.size() > 3) {
                for (int index = 0; index < 3; index++) {
                    cache.add(goods.get(index));
                }
            } else {
                cache.addAll(goods);
            }
            ListCache.put(RecommendGoods.class, cache);
            AppState.getInstance().recommendGoodsCached = true;
        }
        // The total from the newest page is set on goodsItems before isExhausted is checked below.
        activity.goodsItems.setTotal(goods.getTotal());
        activity.goodsItems.addAll(goods);
        activity.adapter.notifyDataSetChanged();
        activity.goodsList.stopRefreshing();
        if (refresh) {
            // A refresh cancels a pending load-more request, so its footer is closed here too.
            activity.goodsList.finishLoadMore();
            if (activity.goodsItems.isExhausted()) {
                activity.goodsList.showFinishText();
            } else {
                activity.goodsList.showLoadMore();
            }
        } else {
            // Load-more also has to close its footer, beyond the stopRefreshing both paths get.
            activity.goodsList.finishLoadMore();
            if (activity.goodsItems.isExhausted()) {
                activity.goodsList.showFinishText();
            } else {
                activity.goodsList.showLoadMore();
            }
        }
        activity.updateEmptyView();
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Non-network errors show their own message. Network errors get text chosen by whether this
        // was a refresh or a load-more.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        } else {
            if (refresh)
                activity.showToastText(HttpClient.getRefreshErrorMessage(error));
            else
                activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
        }
        if (refresh) {
            activity.goodsList.finishLoadMore();
        } else {
            activity.goodsList.finishLoadMore();
        }
        // After any failure the footer shows the finish text instead of load-more.
        activity.goodsList.showFinishText();
        activity.updateEmptyView();
    }
}
