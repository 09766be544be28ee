/*
 * Parses a page of goods returned for GoodsListFragment.loadGoods into MemberProfile objects and
 * appends them to the fragment's shared goodsList. It then updates the adapter, the empty-state
 * view and the list footer. refreshing receives loadGoods' clear argument and showErrorToast its
 * loading argument. On a malformed response or a failed request it stops both list spinners and
 * reports the error either in the loading view or as a toast.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsListRequestCallback extends ApiCallback {
    final GoodsListFragment fragment;
    final boolean refreshing;
    final boolean showErrorToast;

    GoodsListRequestCallback(GoodsListFragment fragment, Context context, boolean refreshing, boolean showErrorToast) {
        super(context);
        this.fragment = fragment;
        this.refreshing = refreshing;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            // Rows are cleared only once a response arrives, so the old rows stay visible while a
            // refresh is in flight.
            if (refreshing) {
                fragment.goodsList.clear();
            }
            JSONObject data = response.getJSONObject("data");
            JSONArray array = data.getJSONArray("datas");
            int total = data.getInt("totalRow");
            MemberProfile goods;
            // Each item is mapped field by field. Inventory is stored through setGender, which
            // confirmStatusChange reads as the stock count. The seller page path falls back to the
            // region link when it is empty or the literal "null".
            for (int i = 0; i < array.length(); i++) {
                JSONObject jso = array.getJSONObject(i);
                goods = new MemberProfile();
                goods.setId(jso.getLong("id"));
                goods.setAvatarUrl(jso.getString("salesPriceStr"));
                goods.setName(ServerConfig.toResourceUrl(jso.optString("path")));
                goods.setRegion(ServerConfig.getWapRoot() + jso.optString("goodInfopath"));
                String str = jso.optString("goodInfopathForSeller");
                if (!TextUtils.isEmpty(str) && !str.equals("null")) {
                    goods.setPhone(ServerConfig.getWapRoot() + str);
                } else {
                    goods.setPhone(goods.getRegion());
                }
                goods.setGender(jso.getInt("inventory"));
                goods.setSignature(jso.getString("name"));
                goods.setLastActive(jso.optLong("classificationId"));
                goods.setCompany(jso.getString("isPcGoods"));
                goods.setBlocked(jso.optInt("isCanEdit") != 0);// 是否可编辑
                goods.setVisible(jso.optInt("ifDepartmentEdit") != 0);// 是否可编辑
                fragment.goodsList.add(goods);
            }
            fragment.adapter.notifyDataSetChanged();
            // After this first success, loadGoods shows the alternate loading style.
            AppState.getInstance().goodsFirstLoad = false;
            fragment.updateEmptyState(!TextUtils.isEmpty(fragment.searchKeyword));
            if (refreshing) {
                fragment.listView.stopRefreshing();
                // The footer depends on how many rows remain on the server. For example, totalRow
                // 45 with 40 rows loaded leaves 5, so load-more is offered, while 40 of 40 shows
                // the finished text.
                if (total - fragment.goodsList.size() <= 0) {
                    fragment.listView.showFinishText();
                } else {
                    fragment.listView.showLoadMore();
                }
            } else {
                fragment.listView.finishLoadMore();
                if (total - fragment.goodsList.size() <= 0) {
                    fragment.listView.showFinishText();
                } else {
                    fragment.listView.showLoadMore();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.setRefreshing(false);
            fragment.listView.finishLoadMore();
            // With the loading view active and no rows, the error replaces the empty list;
            // otherwise a toast appears only if the page is visible to the user.
            if (showErrorToast && fragment.goodsList.isEmpty()) {
                fragment.showLoadingMessage(R.string.please_request_again);
            } else {
                if (fragment.getUserVisibleHint()) {
                    if (refreshing) {
                        fragment.showToastText((CharSequence) HttpClient.getRefreshErrorMessage(e));
                    } else {
                        fragment.showToastText((CharSequence) HttpClient.getLoadMoreErrorMessage(e));
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(RequestError e) {
        super.onFailure(e);
        // Both the pull spinner and the load-more footer are stopped, whichever one started the
        // request.
        fragment.listView.setRefreshing(false);
        fragment.listView.finishLoadMore();
        if (showErrorToast && fragment.goodsList.isEmpty()) {
            fragment.showLoadingMessage(R.string.load_failed);
        } else {
            if (fragment.getUserVisibleHint()) {
                if (refreshing) {
                    fragment.showToastText(HttpClient.getRefreshErrorMessage(e));
                } else {
                    fragment.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                }
            }
        }
    }
}
