/*
 * Parses a page response into OrderBase objects with their item lists, adds them to the page's
 * orders list, then updates the paging footer and hands the whole list to the adapter. The refresh
 * flag picks between finishRefresh and finishLoadMore and between refresh and load-more error
 * texts. showRetryOnError picks a retry prompt while nothing is loaded. A JSONException anywhere
 * stops parsing and keeps the orders already added.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of a customer's orders for the screen listing them (CustomerDetailActivity,
 * ShopOrderDetailActivity). A refresh replaces the list, and any other load appends the page to it.
 */
class CustomerOrderListCallback
  extends ApiCallback
{
  /**
   * Page whose orders list, list layout and adapter are changed in place.
   */
  final CustomerOrderListPage activity;
  final boolean refresh;
  /**
   * When set and the list is still empty after a failure, a retry prompt replaces the usual error
   * text.
   */
  final boolean showRetryOnError;
  
  CustomerOrderListCallback(CustomerOrderListPage page, Context context, boolean isRefresh, boolean retryOnError)
  {
    super(context);
    activity = page;
    refresh = isRefresh;
    showRetryOnError = retryOnError;
  }
  
  @Override
  public void onSuccess(JSONObject response)
  {
    super.onSuccess(response);
    if (refresh) {
      // Cleared before parsing, so on refresh a response that fails partway leaves only the orders
      // read before the error.
      activity.orders.clear();
    }
    try
    {
      JSONObject data = response.getJSONObject("data");
      // Total count reported by the response, compared with the list size below to decide whether
      // more pages remain.
      int totalRow = data.getInt("totalRow");
      data.optInt("newOrderNumber");
      data.optInt("payOrderNumber");
      data.optInt("deliverOrderNumber");
      JSONArray ordersJson = data.getJSONArray("orders");
      int i = 0;
      while (i < ordersJson.length())
      {
        JSONObject orderJson = ordersJson.getJSONObject(i);
        OrderBase order = new OrderBase();
        order.setBuyerAccount(orderJson.getString("orderNo"));
        order.setCreateTime(orderJson.getLong("createTimeStamp"));
        // The quantity, or -1 when absent, goes into the delivery type field.
        order.setDeliveryType(orderJson.optInt("quantity", -1));
        String picturePath = orderJson.optString("goodPicturePath");
        // The literal text null counts as no picture.
        if ("null".equals(picturePath)) {
          picturePath = "";
        }
        ServerConfig.toResourceUrl(picturePath);
        order.setOrderNo(orderJson.getString("orderNo"));
        order.setOrderStatusText(orderJson.getString("buyerLoginAccount"));
        order.setAdjustPrice(orderJson.getString("buyerNickName"));
        order.setDiscount(orderJson.getString("buyerPhone"));
        order.setUpdateTime(orderJson.getLong("customerId"));
        int status = orderJson.getInt("status");
        // Status 10 is stored as the code at index 7 of OrderConstants.orderStatusCodes; other
        // statuses are kept as received.
        if (status == 10) {
          status = OrderConstants.orderStatusCodes[7];
        }
        order.setStatus(status);
        order.setPayPrice(orderJson.optString("payPriceStr"));
        order.setQuantity(orderJson.getInt("deliveryWay"));
        order.setRemark(orderJson.optString("totalProfitPriceStr"));
        order.setBuyerMessage(orderJson.optString("purchaserNick"));
        order.setPayChannel(orderJson.optString("totalPriceStr"));
        order.setReceiverName(orderJson.optString("adjustPriceStr"));
        // Example: payPriceStr 12.50 overwrites the pay channel set from totalPriceStr; 0.00 or
        // empty keeps it.
        if ((!order.getPayPrice().equals("0.00")) && (order.getPayPrice() != null) && (!order.getPayPrice().equals("")))
        {
          order.setPayChannel(order.getPayPrice());
        }
        List<MemberProfile> items = new ArrayList<>();
        JSONArray itemsJson = orderJson.getJSONArray("orderItemList");
        String firstSkuPicture = "";
        String skuPicture;
        int itemIndex = 0;
        // Each item takes quantity or -1, price text and good name or -, and the resource URL of
        // its SKU picture; a missing skuPicturePath throws and ends parsing of the page.
        while (itemIndex < itemsJson.length())
        {
          MemberProfile item = new MemberProfile();
          JSONObject itemJson = itemsJson.getJSONObject(itemIndex);
          item.setGender(itemJson.optInt("quantity", -1));
          item.setAvatarUrl(itemJson.optString("priceStr", "-"));
          item.setSignature(itemJson.optString("goodName", "-"));
          skuPicture = ServerConfig.toResourceUrl(itemJson.getString("skuPicturePath"));
          item.setName(skuPicture);
          items.add(item);
          if (TextUtils.isEmpty(firstSkuPicture)) {
            firstSkuPicture = skuPicture;
          }
          // The first item's good name and picture URL are copied onto the order as logistics
          // company and tracking number.
          if (itemIndex == 0)
          {
            order.setLogisticsCompany(item.getSignature());
            order.setTrackingNumber(item.getName());
          }
          itemIndex += 1;
        }
        boolean popularize = orderJson.optBoolean("popularize");
        boolean isCategory4 = orderJson.optInt("orderCategory") == 4;
        boolean deliver = orderJson.optInt("isDeliver") == 1;
        int orderCategory = orderJson.optInt("orderCategory");
        // category 1 -> 0; category 4 -> 0 or 1 by sub order type; anything else -> -21
        int categoryCode = orderCategory == 1 ? 0 : orderCategory == 4 ? orderJson.optInt("subOrderType") == 1 ? 0 : 1 : -21;
        order.setCategoryCode(categoryCode);
        order.setPopularize(popularize);
        order.setRefunded(isCategory4);
        order.setDeliver(deliver);
        // Only for role 1 with a category 4 order; payCommssionStr must then be present or the
        // page fails to parse.
        if ((activity.role == 1) && (order.isRefunded()))
        {
          order.setShippingAddress(orderJson.getString("payCommssionStr"));
        }
        order.setItems(items);
        order.setRefundStatus(orderJson.optInt("refundStatus", -1));
        order.setPayWay(orderJson.optInt("payWay", 1));
        activity.orders.add(order);
        i += 1;
      }
      // Example: totalRow 25 with 20 orders held leaves 5, so load more is offered; at 25 the
      // finish text shows.
      if (!refresh)
      {
        activity.orderListLayout.finishLoadMore();
        if (totalRow - activity.orders.size() <= 0) {
          activity.orderListLayout.showFinishText();
        } else {
          activity.orderListLayout.showLoadMore();
        }
      }
      else
      {
        activity.orderListLayout.finishRefresh();
        if (totalRow - activity.orders.size() <= 0) {
          activity.orderListLayout.showFinishText();
        } else {
          activity.orderListLayout.showLoadMore();
        }
      }
      // The adapter always gets the full accumulated list, not just this page.
      activity.orderAdapter.setOrders(activity.orders);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      // Both spinners are stopped since either kind of load may have failed, and the adapter is
      // given the partly filled list.
      activity.orderListLayout.setRefreshing(false);
      activity.orderListLayout.finishLoadMore();
      activity.orderAdapter.setOrders(activity.orders);
      if ((showRetryOnError) && (activity.orders.isEmpty())) {
        activity.showToastResId(R.string.please_request_again);
      } else if (refresh) {
        activity.showToastText(HttpClient.getRefreshErrorMessage(e));
      } else {
        activity.showToastText(HttpClient.getLoadMoreErrorMessage(e));
      }
    }
  }
  
  @Override
  public void onFailure(RequestError error)
  {
    super.onFailure(error);
    activity.orderListLayout.setRefreshing(false);
    activity.orderListLayout.finishLoadMore();
    // Server errors show their own message; with showRetryOnError and an empty list the retry
    // prompt follows as a second toast.
    if (!error.isNetworkError()) {
      activity.showToastText(error.getMessage());
    }
    if ((showRetryOnError) && (activity.orders.isEmpty())) {
      activity.showToastResId(R.string.please_request_again);
    } else if (error.isNetworkError())
    {
      if (refresh) {
        activity.showToastText(HttpClient.getRefreshErrorMessage(error));
      } else {
        activity.showToastText(HttpClient.getLoadMoreErrorMessage(error));
      }
    }
  }
}
