/*
 * Parses one page of appointment orders into ProductGroup entries on an AppointOrderListFragment,
 * then refreshes its adapter, empty view and refreshLayout footer. The response also carries a
 * waiting-for-operation count. That count is stored on the fragment and, when the host is
 * OrderManageActivity, passed to the parent fragment's tabs. A successful parse clears
 * AppState.needFullLoading, which AssetsListFragment reads to choose between its full and its
 * lighter loading state. The refresh and showEmptyError flags decide list replacement and error
 * display in the same way as in AssetsListCallback.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;

import com.evsaza.bestface.OrderManageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.model.ProductGroup;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表请求回调。
 */
class OrderListCallback extends ApiCallback {
    final AppointOrderListFragment fragment;

    /**
     * 是刷新数据还是加载更多。
     */
    final boolean refresh;

    /**
     * 是否显示错误提示界面。
     */
    final boolean showEmptyError;

    OrderListCallback(
            final AppointOrderListFragment fragment, final Context context, final boolean refresh,
            final boolean showEmptyError) {
        super(context);
        this.fragment = fragment;
        this.refresh = refresh;
        this.showEmptyError = showEmptyError;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            if (refresh) {
                fragment.orders.clear();
            }
            final JSONObject json = jsonObject.getJSONObject("data");
            // totalRow is required. It is the server's total, compared below with the number of
            // orders held to decide whether more pages exist.
            final int total = json.getInt("totalRow");
            fragment.waitNum = json.optInt("waitForOperateCount");
            // parentFragment is only used when the host is OrderManageActivity.
            if (fragment.getActivity() instanceof OrderManageActivity) {
                fragment.parentFragment.setTabPosition(fragment.waitNum);
            }
            final JSONArray array = json.getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject jsonData = array.getJSONObject(i);
                final ProductGroup order = new ProductGroup();
                // getString and getInt throw if their key is missing, which abandons the rest of
                // the page; rows parsed before that point are already in the list. The opt calls
                // fall back to empty or zero instead.
                order.setId(jsonData.getString("orderNo"));
                order.setName(jsonData.getString("title"));
                order.setDescription(jsonData.getString("appointmentTime"));
                order.setImageUrl(ServerConfig.toResourceUrl(jsonData.optString("goodPicturePath")));
                order.setTotal(jsonData.getInt("status"));
                order.setLink(jsonData.optString("totalPriceStr"));
                order.setStatus(jsonData.optInt("quantity"));
                final JSONArray sku = jsonData.optJSONArray("itemList");
                // Page index 1 marks an order with SKU items and 2 one without. A null itemList
                // and an empty one both count as none, which also keeps sku non-null inside the
                // branch below.
                order.setPageIndex(sku == null || sku.length() == 0 ? 2 : 1);
                if (order.getPageIndex() == 1) {
                    final List<MemberProfile> items = new ArrayList<MemberProfile>();
                    for (int j = 0; j < sku.length(); j++) {
                        final MemberProfile profile = new MemberProfile();
                        final String imageUrl = ServerConfig.toResourceUrl(sku.getJSONObject(j)
                                .getString("skuPicturePath"));
                        // The SKU image URL is stored as the profile's name.
                        profile.setName(imageUrl);
                        items.add(profile);
                        if (j == 0) {
                            // 以第一个SKU的图片作为订单图片
                            order.setImageUrl(imageUrl);
                        }
                    }
                    order.setItems(items);
                }
                fragment.orders.add(order);
            }
            fragment.adapter.notifyDataSetChanged();
            AppState.getInstance().needFullLoading = false;
            fragment.updateEmptyView();
            if (refresh) {
                fragment.refreshLayout.stopRefreshing();
                // Example: totalRow 45 with 45 orders held leaves 0, so the finish text shows.
                // With 40 held, 5 remain and load-more stays on.
                if (total - fragment.orders.size() <= 0) {
                    fragment.refreshLayout.showFinishText();
                } else {
                    fragment.refreshLayout.showLoadMore();
                }
            } else {
                fragment.refreshLayout.finishLoadMore();
                if (total - fragment.orders.size() <= 0) {
                    fragment.refreshLayout.showFinishText();
                } else {
                    fragment.refreshLayout.showLoadMore();
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            fragment.adapter.notifyDataSetChanged();
            fragment.refreshLayout.finishLoadMore();
            fragment.refreshLayout.setRefreshing(false);
            if (showEmptyError && fragment.orders.isEmpty()) {
                fragment.showLoadingMessage(R.string.please_request_again);
            } else if (fragment.getUserVisibleHint()) {
                if (refresh) {
                    fragment.showToastText(HttpClient.getRefreshErrorMessage(e));
                } else {
                    fragment.showToastText(HttpClient.getLoadMoreErrorMessage(e));
                }
            }
        }
    }

    @Override
    public void onFailure(final RequestError e) {
        super.onFailure(e);
        fragment.refreshLayout.finishLoadMore();
        fragment.refreshLayout.setRefreshing(false);
        // Server errors toast their message whether or not the fragment is visible. Network errors
        // get the generic message only when the fragment is visible and the error view is not
        // shown.
        if (!e.isNetworkError()) {
            fragment.showToastText(e.getMessage());
        }
        if (showEmptyError && fragment.orders.isEmpty()) {
            fragment.showLoadingMessage(R.string.load_failed);
        } else if (fragment.getUserVisibleHint() && e.isNetworkError()) {
            if (refresh) {
                fragment.showToastText(HttpClient.getRefreshErrorMessage(e));
            } else {
                fragment.showToastText(HttpClient.getLoadMoreErrorMessage(e));
            }
        }
    }
}
