/*
 * Loads the goods shown on the hongbao detail screen. When data is present it stores the shop URL.
 * Then, only if show is true and goodsInfo has entries, it builds at most three GoodsItem objects
 * and passes them to bindGoods. Each early return leaves the goods area untouched, and a request
 * failure does nothing beyond the base class.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HongBaoGoodsCallback extends ApiCallback {

    final CommunityHongBaoDetailActivity activity;

    HongBaoGoodsCallback(CommunityHongBaoDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            String content = response.toString();
            content = ApiCallback.nullsToEmpty(content);

            JSONObject bodyResponse = new JSONObject(content);

            JSONObject dataSet = bodyResponse.optJSONObject("data");
            if (dataSet == null) {
                return;
            }

            boolean show = dataSet.optBoolean("show");
            // Set before the show check, so the shop link is updated even when no goods are
            // displayed.
            activity.shopUrl = ServerConfig.toWapUrl(dataSet.optString("shopUrl"));

            if (!show) {
                return;
            }

            JSONArray goodsSet = dataSet.optJSONArray("goodsInfo");
            if (goodsSet == null || goodsSet.length() <= 0) {
                return;
            }

            List<CommunityHongBaoDetailActivity.GoodsItem> goodsList = new ArrayList<CommunityHongBaoDetailActivity.GoodsItem>();
            // Only the first three entries are read: with five entries, indexes 0 to 2 are used,
            // and a null entry is skipped but still counts toward the three.
            int maxCount = 3;
            for (int i = 0; i < goodsSet.length(); i++) {
                if (i >= maxCount) {
                    break;
                }
                JSONObject goodsInfo = goodsSet.optJSONObject(i);
                if (goodsInfo == null) {
                    continue;
                }
                // GoodsItem is an inner class, so it has to be created through the activity
                // instance.
                CommunityHongBaoDetailActivity.GoodsItem item = activity.new GoodsItem();
                item.goodsName = goodsInfo.optString("goodsName");
                // goodsId holds the WAP URL, which the click listeners open in WebViewActivity.
                item.goodsId = ServerConfig.toWapUrl(goodsInfo.optString("wapUrl"));
                item.imageUrl = ServerConfig.toResourceUrl(goodsInfo.optString("goodsPicUrl"));
                item.originalPrice = goodsInfo.optString("marketPrice");
                item.presentPrice = goodsInfo.optString("goodsPriceStr");

                goodsList.add(item);
            }

            activity.bindGoods(goodsList);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
    }

}
