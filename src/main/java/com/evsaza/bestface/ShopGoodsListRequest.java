/*
 * Handles one page of the shop's goods list for SelectShareShopOrGoodsActivity, for either a
 * refresh or a load-more. On success, a refresh first empties activity.goods. Each entry of
 * data.datas then becomes a GoodsItem appended to the list, the adapter is notified, and the
 * footer shows either the finish text or load-more, depending on whether totalRow exceeds the
 * loaded count. Parse errors and request failures reset the refresh and load-more states and
 * report through the loading area or a toast.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺商品列表请求回调
 */
class ShopGoodsListRequest extends ApiCallback {
    final SelectShareShopOrGoodsActivity activity;
    /**
     * True for a first-page load that replaces the list, and false for a page appended after the
     * current items.
     */
    final boolean isRefresh;
    /**
     * Only its emptiness is used, to tell showEmptyOrList whether a search text is present.
     */
    final String keyword;
    /**
     * When true and no goods are loaded, errors appear in the loading area instead of a toast.
     */
    final boolean showEmptyError;

    ShopGoodsListRequest(SelectShareShopOrGoodsActivity activity, Context context,
                         boolean isRefresh, String keyword, boolean showEmptyError) {
        super(context);
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.keyword = keyword;
        this.showEmptyError = showEmptyError;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            if (isRefresh) {
                // Clearing happens before parsing, so a refresh whose reply fails to parse still
                // empties the list.
                activity.goods.clear();
            }
            String json = ApiCallback.nullsToEmpty(jsonObject);
            jsonObject = new JSONObject(json);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            // getJSONObject, getInt and getJSONArray throw when data, totalRow or datas is
            // missing. The opt calls below instead fall back to 0, false or an empty string.
            int totalRow = dataObject.getInt("totalRow");
            JSONArray datas = dataObject.getJSONArray("datas");
            for (int i = 0; i < datas.length(); i++) {
                JSONObject dataItem = datas.getJSONObject(i);
                // GoodsItem is an inner class, so each one is created through the activity
                // instance.
                SelectShareShopOrGoodsActivity.GoodsItem item = activity.new GoodsItem();
                item.setId(dataItem.optLong("id"));
                // GoodsItem keeps the goods name as signature, the image URL as name, the preview
                // URL as region and the stock as gender, where the adapter reads them.
                item.setSignature(dataItem.optString("name"));
                // picUrl is expanded into a full resource URL, and wapUrl is prefixed with the wap
                // root.
                item.setName(ServerConfig.toResourceUrl(dataItem.optString("picUrl")));
                item.setRegion(ServerConfig.getWapRoot() + dataItem.optString("wapUrl"));
                item.setGender(dataItem.optInt("inventory"));
                item.setSales(dataItem.optInt("salesCount"));
                // The isSubbranch flag is stored as the item's available state.
                item.setAvailable(dataItem.optBoolean("isSubbranch"));
                item.setMinPrice(dataItem.optString("minPriceStr"));
                item.setMaxPrice(dataItem.optString("maxPriceStr"));
                activity.goods.add(item);
            }
            activity.goodsAdapter.notifyDataSetChanged();
            // A refresh stops the pull spinner, while a load-more ends the loading footer. After
            // either one, the footer is chosen the same way.
            if (isRefresh) {
                activity.goodsListLayout.stopRefreshing();
                // The remaining count decides the footer. For example, totalRow 45 with 40 loaded
                // leaves 5 and shows load-more. With 40 of 40, or a totalRow below the loaded
                // count, the finish text is shown.
                if (totalRow - activity.goods.size() <= 0) {
                    activity.goodsListLayout.showFinishText();
                } else {
                    activity.goodsListLayout.showLoadMore();
                }
            } else {
                activity.goodsListLayout.finishLoadMore();
                if (totalRow - activity.goods.size() <= 0) {
                    activity.goodsListLayout.showFinishText();
                } else {
                    activity.goodsListLayout.showLoadMore();
                }
            }
            // The flag is true only when keyword has text.
            activity.showEmptyOrList(!TextUtils.isEmpty(keyword));
            // The shared reload flag is cleared only after a full parse, so a failed load leaves
            // it unchanged.
            AppState.getInstance().needReloadShareList = false;
        } catch (JSONException e) {
            e.printStackTrace();
            // Both the refresh and the load-more states are reset here, whatever isRefresh is.
            activity.goodsAdapter.notifyDataSetChanged();
            activity.goodsListLayout.setRefreshing(false);
            activity.goodsListLayout.finishLoadMore();
            // An empty list with showEmptyError set gets the loading-area message. Otherwise,
            // refresh and load-more each use their own HttpClient message builder.
            if (showEmptyError && activity.goods.isEmpty()) {
                activity.showLoadingMessageById(R.string.please_request_again);
            } else if (isRefresh) {
                activity.showToastText(HttpClient.getRefreshErrorMessage(e));
            } else {
                activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
            }
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        super.onFailure(requestError);
        activity.goodsListLayout.setRefreshing(false);
        activity.goodsListLayout.finishLoadMore();
        // Same order as the parse-error path, but with the load-failed text in the loading area.
        if (showEmptyError && activity.goods.isEmpty()) {
            activity.showLoadingMessageById(R.string.load_failed);
        } else if (isRefresh) {
            activity.showToastText(HttpClient.getRefreshErrorMessage(requestError));
        } else {
            activity.showToastText(HttpClient.getLoadMoreErrorMessage(requestError));
        }
    }
}
