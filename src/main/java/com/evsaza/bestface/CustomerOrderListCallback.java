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
  final CustomerOrderListPage activity;
  final boolean refresh;
  final boolean showRetryOnError;
  
  CustomerOrderListCallback(CustomerOrderListPage paramCustomerDetailActivity, Context paramContext, boolean paramBoolean1, boolean paramBoolean2)
  {
    super(paramContext);
    activity = paramCustomerDetailActivity;
    refresh = paramBoolean1;
    showRetryOnError = paramBoolean2;
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    super.onSuccess(paramJSONObject);
    // The list is cleared before parsing. A refresh whose response fails to parse therefore leaves
    // the list empty, and the error path below then sees orders.isEmpty().
    if (refresh) {
      activity.orders.clear();
    }
    try
    {
      JSONObject localJSONObject1 = paramJSONObject.getJSONObject("data");
      // totalRow counts orders across all pages. It is compared with orders.size() below to decide
      // whether more pages exist.
      int j = localJSONObject1.getInt("totalRow");
      localJSONObject1.optInt("newOrderNumber");
      localJSONObject1.optInt("payOrderNumber");
      localJSONObject1.optInt("deliverOrderNumber");
      JSONArray localJSONArray1 = localJSONObject1.getJSONArray("orders");
      int i = 0;
      // Each order is added as soon as it is parsed. A JSONException partway through keeps the
      // earlier orders of this page in the list.
      while (i < localJSONArray1.length())
      {
        JSONObject localJSONObject2 = localJSONArray1.getJSONObject(i);
        OrderBase localOrderBase = new OrderBase();
        String str3 = localJSONObject2.getString("orderNo");
        localOrderBase.setBuyerAccount(str3);
        localOrderBase.setCreateTime(localJSONObject2.getLong("createTimeStamp"));
        localOrderBase.setDeliveryType(localJSONObject2.optInt("quantity", -1));
        String str2 = localJSONObject2.optString("goodPicturePath");
        // On a JSON null, optString returns the text "null", so that value is mapped to an empty
        // path.
        if ("null".equals(str2)) {
          str2 = "";
        }
        ServerConfig.toResourceUrl(str2);
        str3 = localJSONObject2.getString("orderNo");
        localOrderBase.setOrderNo(str3);
        str2 = localJSONObject2.getString("buyerLoginAccount");
        localOrderBase.setOrderStatusText(str2);
        str2 = localJSONObject2.getString("buyerNickName");
        localOrderBase.setAdjustPrice(str2);
        str2 = localJSONObject2.getString("buyerPhone");
        localOrderBase.setDiscount(str2);
        long l3 = localJSONObject2.getLong("customerId");
        localOrderBase.setUpdateTime(l3);
        int i1 = localJSONObject2.getInt("status");
        // Server status 10 is stored as the code at index 7 of OrderConstants.orderStatusCodes.
        if (i1 == 10) {
          i1 = OrderConstants.orderStatusCodes[7];
        }
        localOrderBase.setStatus(i1);
        str2 = localJSONObject2.optString("payPriceStr");
        localOrderBase.setPayPrice(str2);
        int i2 = localJSONObject2.getInt("deliveryWay");
        localOrderBase.setQuantity(i2);
        str2 = localJSONObject2.optString("totalProfitPriceStr");
        localOrderBase.setRemark(str2);
        str2 = localJSONObject2.optString("purchaserNick");
        localOrderBase.setBuyerMessage(str2);
        str2 = localJSONObject2.optString("totalPriceStr");
        localOrderBase.setPayChannel(str2);
        str2 = localJSONObject2.optString("adjustPriceStr");
        localOrderBase.setReceiverName(str2);
        // When a pay price is present and is not "0.00", it overwrites the value taken from
        // totalPriceStr.
        if ((!localOrderBase.getPayPrice().equals("0.00")) && (localOrderBase.getPayPrice() != null) && (!localOrderBase.getPayPrice().equals("")))
        {
          str2 = localOrderBase.getPayPrice();
          localOrderBase.setPayChannel(str2);
        }
        List<MemberProfile> localArrayList = new ArrayList<>();
        JSONArray localJSONArray2 = localJSONObject2.getJSONArray("orderItemList");
        // Keeps the first non-empty SKU picture URL among the items.
        String str1 = "";
        String str4;
        String str5;
        i2 = 0;
        while (i2 < localJSONArray2.length())
        {
          MemberProfile localMemberProfile = new MemberProfile();
          JSONObject localJSONObject3 = localJSONArray2.getJSONObject(i2);
          int i3 = localJSONObject3.optInt("quantity", -1);
          localMemberProfile.setGender(i3);
          str4 = localJSONObject3.optString("priceStr", "-");
          localMemberProfile.setAvatarUrl(str4);
          str4 = localJSONObject3.optString("goodName", "-");
          localMemberProfile.setSignature(str4);
          str5 = ServerConfig.toResourceUrl(localJSONObject3.getString("skuPicturePath"));
          localMemberProfile.setName(str5);
          localArrayList.add(localMemberProfile);
          if (TextUtils.isEmpty(str1)) {
            str1 = str5;
          }
          // Only the first item supplies the order-level name and picture.
          if (i2 == 0)
          {
            str4 = localMemberProfile.getSignature();
            localOrderBase.setLogisticsCompany(str4);
            str4 = localMemberProfile.getName();
            localOrderBase.setTrackingNumber(str4);
          }
          i2 += 1;
        }
        boolean bool1 = localJSONObject2.optBoolean("popularize");
        boolean bool3 = localJSONObject2.optInt("orderCategory") == 4;
        boolean bool2 = localJSONObject2.optInt("isDeliver") == 1;
        int i4 = localJSONObject2.optInt("orderCategory");
        // category 1 -> 0; category 4 -> 0 or 1 by sub order type; anything else -> -21
        int i5 = i4 == 1 ? 0 : i4 == 4 ? localJSONObject2.optInt("subOrderType") == 1 ? 0 : 1 : -21;
        localOrderBase.setCategoryCode(i5);
        localOrderBase.setPopularize(bool1);
        localOrderBase.setRefunded(bool3);
        localOrderBase.setDeliver(bool2);
        // payCommssionStr is required only for role 1 on category 4 orders. If it is missing
        // there, the whole page fails to parse.
        if ((activity.role == 1) && (localOrderBase.isRefunded()))
        {
          str4 = localJSONObject2.getString("payCommssionStr");
          localOrderBase.setShippingAddress(str4);
        }
        localOrderBase.setItems(localArrayList);
        i2 = localJSONObject2.optInt("refundStatus", -1);
        localOrderBase.setRefundStatus(i2);
        i2 = localJSONObject2.optInt("payWay", 1);
        localOrderBase.setPayWay(i2);
        activity.orders.add(localOrderBase);
        i += 1;
      }
      if (!refresh)
      {
        activity.orderListLayout.finishLoadMore();
        // For example, totalRow 25 with 20 orders loaded leaves 5, so load-more stays enabled. At
        // 25 or more loaded, it is disabled.
        if (j - activity.orders.size() <= 0) {
          activity.orderListLayout.showFinishText();
        } else {
          activity.orderListLayout.showLoadMore();
        }
      }
      else
      {
        activity.orderListLayout.finishRefresh();
        if (j - activity.orders.size() <= 0) {
          activity.orderListLayout.showFinishText();
        } else {
          activity.orderListLayout.showLoadMore();
        }
      }
      activity.orderAdapter.setOrders(activity.orders);
    }
    catch (JSONException localJSONException)
    {
      // Both spinners are stopped, because either a refresh or a load-more may have started this
      // request.
      localJSONException.printStackTrace();
      activity.orderListLayout.setRefreshing(false);
      activity.orderListLayout.finishLoadMore();
      activity.orderAdapter.setOrders(activity.orders);
      // With nothing listed, the retry prompt replaces the refresh or load-more error text.
      if ((showRetryOnError) && (activity.orders.isEmpty())) {
        activity.showToastResId(R.string.please_request_again);
      } else if (refresh) {
        activity.showToast2(HttpClient.getRefreshErrorMessage(localJSONException));
      } else {
        activity.showToast2(HttpClient.getLoadMoreErrorMessage(localJSONException));
      }
    }
  }
  
  @Override
  public void onFailure(RequestError paramRequestError)
  {
    super.onFailure(paramRequestError);
    activity.orderListLayout.setRefreshing(false);
    activity.orderListLayout.finishLoadMore();
    // A server error always shows its own message, and it may be followed by the retry prompt when
    // the list is empty. Network errors only get a text in the branches below.
    if (!paramRequestError.isNetworkError()) {
      activity.showToast2(paramRequestError.getMessage());
    }
    if ((showRetryOnError) && (activity.orders.isEmpty())) {
      activity.showToastResId(R.string.please_request_again);
    } else if (paramRequestError.isNetworkError())
    {
      if (refresh) {
        activity.showToast2(HttpClient.getRefreshErrorMessage(paramRequestError));
      } else {
        activity.showToast2(HttpClient.getLoadMoreErrorMessage(paramRequestError));
      }
    }
  }
}
