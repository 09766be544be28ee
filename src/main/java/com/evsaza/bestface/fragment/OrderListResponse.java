/*
 * Parses one page of the order list from the server into OrderBase objects on the owning
 * OrderListFragment, then updates the adapter, the empty view and the list footer. A refresh
 * clears fragment.orders first, and a load-more appends to it. The per-status counters are copied
 * to the fragment and, inside OrderManageActivity, pushed to the parent tabs. A JSONException at
 * any point leaves the orders parsed so far in the list and falls into the error branch, which
 * stops both the refresh and the load-more indicators.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.OrderManageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.businessadapter.response.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListResponse extends ApiCallback {
    final OrderListFragment fragment;
    final boolean isRefresh;
    final boolean isLoadMore;
    OrderListResponse(OrderListFragment fragment, Context context, boolean isRefresh, boolean isLoadMore) {
        super(context);
        this.fragment = fragment;
        this.isRefresh = isRefresh;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The base ApiCallback runs before any fragment state is changed.
        super.onSuccess(response);
        try {
            //刷新的情况
            if (isRefresh) {
                // The list is cleared only on refresh, so a load-more response adds to the rows
                // already shown.
                fragment.orders.clear();
            }
            JSONObject data = response.optJSONObject("data");
            // 将 null 值替换为空字符串后重新解析
            String d = ApiCallback.nullsToEmpty(data);
            data = new JSONObject(d);
            int totalRow = data.optInt("totalRow");
            // Each JSON counter is stored in the fragment field on the same line, e.g.
            // newOrderNumber fills pendingShipCount.
            fragment.pendingShipCount = data.optInt("newOrderNumber");
            fragment.pendingRefundCount = data.optInt("payOrderNumber");
            fragment.pendingDeliverCount = data.optInt("refundOrderNumber");
            fragment.completedCount = data.optInt("deliverOrderNumber");
            fragment.otherCount = data.optInt("receiveOrderNumber");
                // The tab counts are pushed to parentFragment only when the host activity is an
                // OrderManageActivity.
                if (fragment.getActivity() instanceof OrderManageActivity) {
                    fragment.parentFragment.setTabCounts(fragment.pendingShipCount, fragment.pendingRefundCount,
                            fragment.pendingDeliverCount, fragment.completedCount, fragment.otherCount);
            }
            JSONArray orders = data.optJSONArray("orders");
            // A missing orders array skips the loop, so a refresh with no orders leaves an empty
            // list.
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject orderJson = orders.optJSONObject(i);
                
                OrderBase order = new OrderBase();
                order.setBuyerAccount(orderJson.optString("orderNo"));
                order.setCreateTime(orderJson.optLong("createTimeStamp"));
                order.setDeliveryType(orderJson.optInt("quantity", -1));
                String imgUrl = orderJson.optString("goodPicturePath");
                if ("null".equals(imgUrl)) {
                    imgUrl = "";
                }
                ServerConfig.toResourceUrl(imgUrl);
                // Unlike the opt calls, getString throws when orderNo is absent, which aborts the
                // whole page and sends it to the catch branch.
                order.setOrderNo(orderJson.getString("orderNo"));
                order.setOrderStatusText(orderJson.optString("buyerLoginAccount"));
                order.setAdjustPrice(orderJson.optString("buyerNickName"));
                order.setDiscount(orderJson.optString("buyerPhone"));
                order.setUpdateTime(orderJson.optLong("customerId"));
                int status = orderJson.getInt("status");
                // Server status 10 is shown as orderStatusCodes[7].
                if (status == 10) {
                    status = OrderConstants.orderStatusCodes[7];
                }
                // Status 11 skips this order. It is not added; later orders on the page still are.
                if (status == 11) {
                    continue;
                }
                order.setStatus(status);
                order.setPayPrice(orderJson.optString("payPriceStr"));
                order.setCategoryCode(fragment.orderType);
                order.setQuantity(orderJson.optInt("deliveryWay"));
                //设置贩享金额
                order.setRemark(orderJson.optString("totalProfitPriceStr"));
                order.setBuyerMessage(orderJson.optString("purchaserNick"));
                order.setPayChannel(orderJson.optString("totalPriceStr"));
                order.setReceiverName(orderJson.optString("adjustPriceStr"));
                // A non-zero pay price replaces the total price as the pay channel. For example,
                // payPriceStr "12.50" makes it "12.50", while "0.00" keeps totalPriceStr.
                if (!order.getPayPrice().equals("0.00") && order.getPayPrice() != null && !order.getPayPrice().equals("") ) {
                    order.setPayChannel(order.getPayPrice());
                }

                List<MemberProfile> orderItems = new ArrayList<MemberProfile>();
                JSONArray items = orderJson.optJSONArray("orderItemList");
                String picturePath = "";
                // Every item becomes a MemberProfile. The first item also supplies the order's
                // logistics company (the goods name) and tracking number (the picture URL).
                for (int j = 0; j < items.length(); j++) {
                    MemberProfile profile = new MemberProfile();
                    JSONObject itemJson = items.optJSONObject(j);
                    profile.setGender(itemJson.optInt("quantity", -1));
                    profile.setAvatarUrl(itemJson.optString("priceStr", "-"));
                    profile.setSignature(itemJson.optString("goodName", "-"));
                    
                    String orderPicturePath = ServerConfig.toResourceUrl(itemJson
                            .getString("skuPicturePath"));
                    profile.setName(orderPicturePath);
                    orderItems.add(profile);
                    if (TextUtils.isEmpty(picturePath)) {
                        picturePath = orderPicturePath;
                    }
                    if (j == 0) {
                        order.setLogisticsCompany(profile.getSignature());
                        order.setTrackingNumber(profile.getName());
                    }
                }
                boolean popularize = orderJson.optBoolean("popularize");
                // orderCategory 4 marks the order as refunded, and isDeliver 1 marks it as
                // delivered.
                boolean refunded = orderJson.optInt("orderCategory") == 4;
                boolean deliver = orderJson.optInt("isDeliver") == 1;
                order.setPopularize(popularize);
                order.setRefunded(refunded);
                order.setDeliver(deliver);
                
                // The commission string is stored only for role 1 on refunded orders.
                if (fragment.role == 1 && order.isRefunded()) {
                    order.setShippingAddress(orderJson.optString("payCommssionStr"));
                }
                
                order.setItems(orderItems);
                order.setRefundStatus(orderJson.optInt("refundStatus", -1));
                // If absent, refundStatus defaults to -1 and payWay to 1.
                order.setPayWay(orderJson.optInt("payWay", 1));
                
                fragment.orders.add(order);
            }
            
            fragment.adapter.notifyDataSetChanged();
            // This clears the app-wide dirty flag only after the page has parsed without error.
            AppState.getInstance().orderListDirty = false;
            fragment.refreshEmptyState();
            
            if (isRefresh) {
                fragment.listLayout.finishRefresh();
                // The footer compares totalRow with the rows now held. With totalRow 25 and 20
                // rows it shows load-more, and with 20 and 20 it shows the finish text. Orders
                // skipped for status 11 are not counted in the list size.
                if (totalRow - fragment.orders.size() <= 0) {
                    fragment.listLayout.showFinishText();
                } else {
                    fragment.listLayout.showLoadMore();
                }
            } else {
                fragment.listLayout.finishLoadMore();
                if (totalRow - fragment.orders.size() <= 0) {
                    fragment.listLayout.showFinishText();
                } else {
                    fragment.listLayout.showLoadMore();
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            // The adapter is still notified, because rows may have been added before the
            // exception.
            fragment.adapter.notifyDataSetChanged();
            fragment.listLayout.finishLoadMore();
            fragment.listLayout.setRefreshing(false);
            // A failed load-more with no rows shows the full-page retry view. Otherwise a toast
            // appears only while the fragment is visible to the user.
            if (isLoadMore && fragment.orders.isEmpty()) {
                fragment.showLoadingView(R.string.please_request_again);
            } else if (fragment.getUserVisibleHint()) {
                if (isRefresh) {
                    Toast.makeText(fragment.getActivity(), HttpClient.getRefreshErrorMessage(e), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fragment.getActivity(), HttpClient.getLoadMoreErrorMessage(e), Toast.LENGTH_SHORT).show();
                }
            }
        }
        
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        fragment.listLayout.finishLoadMore();
        fragment.listLayout.setRefreshing(false);
        if (fragment.getUserVisibleHint() && !error.isNetworkError()) {
            fragment.showToastText(error.getMessage());
        }
        if (isLoadMore && fragment.orders.isEmpty()) {
            fragment.showLoadingView(R.string.load_failed);
        } else if (fragment.getUserVisibleHint() && error.isNetworkError()) {
            if (isRefresh) {
                fragment.showToastText(HttpClient.getRefreshErrorMessage(error));
            } else {
                fragment.showToastText(HttpClient.getLoadMoreErrorMessage(error));
            }
        }
    }

}
