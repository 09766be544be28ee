/*
 * Builds NearbyBossActivity.nearbyUsers from the nearby-person response. Each person's distance is
 * computed from the response's own my_latitude and my_longitude, and the ProductInfo fields carry
 * name, avatar, account, signature, distance, company, position, certification flags and
 * reputation. Common-friend counts from menuItems are merged in when
 * NearbyBossCommonFriendsCallback has already run. The success path, the parse-error path and
 * onFailure each clear loadingFirstPage and set pageSize to -1, which stops
 * NearbyBossCountdownTask.
 */
package com.evsaza.bestface;

import android.content.Context;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.ProductInfo;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.utils.a.CoordinateUtils;
import com.evsaza.utils.a.GeoPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NearbyBossListCallback extends ApiCallback {
    
    final NearbyBossActivity activity;
    
    /**
     * True when hideLoading should run on success and when an empty list should get the
     * full-screen failure on error.
     */
    final boolean refreshing;
    
    NearbyBossListCallback(NearbyBossActivity ctx, Context context, boolean doRefresh) {
        super(context);
        activity = ctx;
        refreshing = doRefresh;
    }
    
    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // The list is cleared before parsing, so every response replaces it and a parse error
        // leaves only the people read before it.
        activity.nearbyUsers.clear();
        if (refreshing) {
            activity.hideLoading();
        }
        try {
            JSONObject root = new JSONObject(ApiCallback.nullsToEmpty(response));
            JSONObject dataObject = root.getJSONObject("data");
            JSONArray datas = dataObject.getJSONArray("person");
            // After the null replacement, a null coordinate arrives as "". optDouble reads that
            // as NaN, and entries without a usable distance are skipped.
            double myLatitude = dataObject.optDouble("my_latitude");
            double myLongitude = dataObject.optDouble("my_longitude");
            GeoPoint location = new GeoPoint(myLatitude, myLongitude);
            for (int i = 0; i < datas.length(); i++) {
                JSONObject jsonUser = datas.getJSONObject(i);
                double latitude = jsonUser.optDouble("latitude");
                double longitude = jsonUser.optDouble("longitude");
                if (Double.isNaN(myLatitude) || Double.isNaN(myLongitude) || Double.isNaN(latitude)
                        || Double.isNaN(longitude)) {
                    continue;
                }
                GeoPoint otherLoc = new GeoPoint(latitude, longitude);
                double distance = CoordinateUtils.distance(location, otherLoc);
                ProductInfo info = new ProductInfo();
                String loginAccount = jsonUser.getString("loginAccount");
                Object nickname = jsonUser.opt("nickname");
                Object signature = jsonUser.opt("signature");
                // A missing or JSON-null nickname falls back to the masked login account.
                info.setName(nickname != null && !JSONObject.NULL.equals(nickname) ? (String)nickname : AppUtils
                        .maskText(loginAccount));
                info.setCategory(ServerConfig.toResourceUrl(jsonUser.getString("headimgurl")));
                // The account stored here is the key that both common-friend merges match on.
                info.setImageUrl(loginAccount);// 用户账号
                info.setDescription(signature != null && !JSONObject.NULL.equals(signature) ? (String)signature : "");
                info.setWeight(distance);
                info.setBrand(CoordinateUtils.formatDistance(distance));
                info.setColor(jsonUser.optString("company"));// 用户公司
                info.setSize(jsonUser.optString("position"));// 用户职位
                // certify must be exactly 1 and shopCertify exactly 2; any other value gives
                // false.
                info.setInStock(jsonUser.optInt("certify") == 1);// 用户认证情况
                info.setFree(jsonUser.optInt("shopCertify") == 2);// 商家认证情况
                info.setRank(jsonUser.optInt("fishPond"));
                // Integer division: a prestigeAmount of 57 gives 5, and anything below 10 gives 0.
                info.setQuantity(jsonUser.optInt("prestigeAmount") / 10);// 用户信誉
                // friendCountLoading is set by NearbyBossCommonFriendsCallback, so this merge
                // covers counts that arrived before this list.
                if (activity.friendCountLoading) {
                    for (NearbyBossActivity.MenuItem item : activity.menuItems) {
                        if (item.getTitle().equals(info.getImageUrl())) {
                            info.setMinOrder(item.getIconResId());
                        }
                    }
                }
                activity.nearbyUsers.add(info);
            }
            // canLoadMore lets a later common-friends response write its counts straight into this
            // list.
            activity.canLoadMore = true;
            activity.adapter.notifyDataSetChanged();
            activity.listLayout.stopRefreshing();
            activity.checkEmptyState();
            activity.loadingFirstPage = false;
            // With pageSize at -1, the next countdown run drops it to -2 and, as loadingFirstPage
            // is now false, neither reposts nor shows a failure.
            activity.pageSize = -1;
        } catch (JSONException e) {
            e.printStackTrace();
            activity.adapter.notifyDataSetChanged();
            activity.listLayout.finishRefresh();
            // A first load, or a refresh that produced nothing, gets the full-screen failure;
            // otherwise the list stays and a toast explains.
            if (activity.loadingFirstPage || (refreshing && activity.nearbyUsers.isEmpty())) {
                activity.showLoadingMessageById(R.string.load_failed);
            } else {
                activity.showToastText(HttpClient.getRefreshErrorMessage(e));
            }
            activity.loadingFirstPage = false;
            activity.pageSize = -1;
        }
    }
    
    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        // Unlike onSuccess, failure does not clear nearbyUsers, so earlier results stay in the
        // list.
        activity.listLayout.finishRefresh();
        // Non-network errors always toast their message. Network errors toast only when the
        // full-screen failure is not shown.
        if (!error.isNetworkError()) {
            activity.showToastText(error.getMessage());
        }
        if (activity.loadingFirstPage || (refreshing && activity.nearbyUsers.isEmpty())) {
            activity.showLoadingMessageById(R.string.load_failed);
        } else if (error.isNetworkError()) {
            activity.showToastText(HttpClient.getRefreshErrorMessage(error));
        }
        activity.loadingFirstPage = false;
        activity.pageSize = -1;
    }
}
