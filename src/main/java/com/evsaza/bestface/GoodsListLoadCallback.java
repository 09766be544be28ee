/*
 * Fills the goods list of ProxyGoodsListActivity from one page of the server's goods response and
 * updates the pull-to-refresh layout. A refresh clears the list before appending; a load-more
 * appends to what is already there. After parsing, the adapter is notified and reloadGoods is
 * called. The footer then shows either the finished text or load-more, depending on whether the
 * server's total exceeds the items now held. Parse and request failures stop both indicators and
 * show a toast chosen by isRefresh and isRetryOnEmpty.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsListLoadCallback extends ApiCallback
{
    private final ProxyGoodsListActivity activity;
    /**
     * True when this page replaces the list, false when it is appended as the next page.
     */
    private final boolean isRefresh;
    /**
     * When true and the list is empty after a failure, the retry prompt is shown instead of the
     * generic error text.
     */
    private final boolean isRetryOnEmpty;

    GoodsListLoadCallback(ProxyGoodsListActivity activity, Context context, boolean isRefresh, boolean isRetryOnEmpty)
    {
        super(context);
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.isRetryOnEmpty = isRetryOnEmpty;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        super.onSuccess(response);

        try
        {
            if (isRefresh)
            {
                // Clearing happens before parsing, so on a refresh a response without the expected
                // keys leaves the list empty.
                activity.goodsList.clear();
            }

            JSONObject data = response.getJSONObject("data");
            // A missing "data", "datas" or "totalRow" throws JSONException and goes to the catch
            // block. Fields inside each item use opt* reads and fall back to defaults instead.
            JSONArray goodsArray = data.getJSONArray("datas");
            int totalCount = data.getInt("totalRow");

            for (int i = 0; i < goodsArray.length(); i++)
            {
                JSONObject goodsItem = goodsArray.getJSONObject(i);
                // GoodsItem is an inner class, so it is created through the activity instance.
                ProxyGoodsListActivity.GoodsItem item = activity.new GoodsItem();
                item.commission = goodsItem.optString("preProfitStr");
                item.commissionRate = goodsItem.optDouble("profitDou");
                item.favorNum = goodsItem.optLong("favoritesQuantity");
                item.imageUrl = ServerConfig.toResourceUrl(goodsItem.optString("picUrl"));
                item.price = goodsItem.optString("marketPriceStr");
                item.title = goodsItem.optString("name");
                item.numSold = goodsItem.optLong("salesVolume");
                // Both page URLs are the WAP root with the server's relative path appended.
                item.goodsUrl = ServerConfig.getWapRoot() + goodsItem.optString("goodInfopath");
                item.detailUrl = ServerConfig.getWapRoot() + goodsItem.optString("goodInfopathForSeller");
                activity.goodsList.add(item);
            }

            // 通知数据发生变化
            activity.adapter.notifyDataSetChanged();
            activity.reloadGoods("暂无商品");

            // The reload flag in AppState is cleared only after a page parsed without error.
            AppState.getInstance().needsGoodsReload = false;

            if (isRefresh)
            {
                activity.refreshListLayout.stopRefreshing();

                // Example: totalRow 45 with 40 items held gives 5, so load-more stays available;
                // with 45 items held it gives 0 and the finished text shows. A negative result,
                // from a total below the count, also counts as finished.
                if (totalCount - activity.goodsList.size() <= 0)
                {
                    activity.refreshListLayout.showFinishText();
                }
                else
                {
                    activity.refreshListLayout.showLoadMore();
                }
            }
            else
            {
                // Only the load-more footer is closed here; the footer choice below is the same as
                // for a refresh.
                activity.refreshListLayout.finishLoadMore();

                if (totalCount - activity.goodsList.size() <= 0)
                {
                    activity.refreshListLayout.showFinishText();
                }
                else
                {
                    activity.refreshListLayout.showLoadMore();
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            // Both indicators are reset because the catch does not know which one was active.
            activity.refreshListLayout.setRefreshing(false);
            activity.refreshListLayout.finishLoadMore();

            // The retry prompt wins only when isRetryOnEmpty is set and nothing is listed.
            // Otherwise HttpClient builds the text from the JSONException, with separate messages
            // for refresh and load-more.
            if (isRetryOnEmpty && activity.goodsList.isEmpty())
            {
                activity.showToastResId(R.string.please_request_again);
            }
            else
            {
                if (isRefresh)
                {
                    activity.showToastText(HttpClient.getRefreshErrorMessage(e));
                }
                else
                {
                    activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                }
            }
        }
    }

    @Override
    public void onFailure(RequestError error)
    {
        super.onFailure(error);
        activity.refreshListLayout.setRefreshing(false);
        activity.refreshListLayout.finishLoadMore();

        // Server errors show their own message first. Network errors get a generic message chosen by
        // isRefresh, unless the retry prompt applies.
        if (!error.isNetworkError())
        {
            activity.showToastText(error.getMessage());
        }

        // For a server error with an empty list and isRetryOnEmpty set, two toasts are shown in
        // turn: the server message, then the retry prompt.
        if (isRetryOnEmpty && activity.goodsList.isEmpty())
        {
            activity.showToastResId(R.string.please_request_again);
        }
        else
        {
            if (error.isNetworkError())
            {
                if (isRefresh)
                {
                    activity.showToastText(HttpClient.getRefreshErrorMessage(error));
                }
                else
                {
                    activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
                }
            }
        }
    }
}
