/*
 * Parses one page of customer orders into OrderBase objects appended to the fragment's list, then
 * refreshes the adapter, the auto-load flag and the empty state. A refresh clears the list first,
 * while load-more appends. Keys map to setters by position rather than by name, for example
 * "buyerLoginAccount" to setOrderStatusText and "customerId" to setUpdateTime. Parse errors and
 * failed requests show toasts with refresh or load-more wording.
 */
package com.evsaza.bestface.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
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

class OrderListResponseHandler extends ApiCallback {

	final CustomerOrderFragment fragment;
	final boolean refresh;

	OrderListResponseHandler(CustomerOrderFragment fragment, Context context,
			boolean refresh) {
		super(context);
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(JSONObject rom) {
		super.onSuccess(rom);
		if (refresh) {
			// Clear existing orders.
			fragment.orders.clear();
		}
		try {
			JSONObject data = rom.getJSONObject("data");
			// Required keys use get*, so a missing one throws and ends the page in the catch
			// block; orders added before it stay in the list.
			int count = data.getInt("totalRow");
			JSONArray ordersArray = data.getJSONArray("orders");
			for (int i = 0; i < ordersArray.length(); i++) {
				JSONObject orderJson = ordersArray.getJSONObject(i);
				OrderBase order = new OrderBase();
				order.setBuyerAccount(orderJson.getString("orderNo"));
				order.setCreateTime(orderJson.getLong("createTimeStamp"));
				order.setDeliveryType(orderJson.optInt("quantity", -1));
				if ("null".equals(orderJson.optString("goodPicturePath"))) {
				}
				order.setOrderNo(orderJson.getString("orderNo"));
				order.setOrderStatusText(orderJson
						.getString("buyerLoginAccount"));
				order.setAdjustPrice(orderJson.getString("buyerNickName"));
				order.setDiscount(orderJson.getString("buyerPhone"));
				order.setUpdateTime(orderJson.getLong("customerId"));

				int status = orderJson.getInt("status");
				// Status 10 is replaced by OrderConstants.orderStatusCodes[7]; other codes pass
				// through unchanged.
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

				// payChannel starts as "totalPriceStr" and is replaced by the pay price when that
				// is neither "0.00" nor empty. For example, payPriceStr "12.50" gives "12.50",
				// while "0.00" keeps the total.
				if (!order.getPayPrice().equals("0.00")
						&& order.getPayPrice() != null
						&& !order.getPayPrice().equals("")) {
					order.setPayChannel(order.getPayPrice());
				}

				List<MemberProfile> items = new ArrayList<MemberProfile>();
				JSONArray items2 = orderJson.getJSONArray("orderItemList");
				String imagePath = "";
				for (int j = 0; j < items2.length(); j++) {
					MemberProfile member = new MemberProfile();
					JSONObject item = items2.getJSONObject(j);
					member.setGender(item.optInt("quantity", -1));
					member.setAvatarUrl(item.optString("priceStr", "-"));
					member.setSignature(item.optString("goodName", "-"));
					String imgPath = ServerConfig.toResourceUrl(item
							.getString("skuPicturePath"));
					member.setName(imgPath);
					items.add(member);
					if (TextUtils.isEmpty(imagePath)) {
						imagePath = imgPath;
					}
					// The first item also supplies the order's logisticsCompany (goodName) and
					// trackingNumber (picture URL).
					if (j == 0) {
						// Take the first member as logistics info.
						order.setLogisticsCompany(item.optString("goodName", "-"));
						order.setTrackingNumber(member.getName());
					}
				}

				boolean popularize = orderJson.optBoolean("popularize");
				boolean refunded = orderJson.optInt("orderCategory") == 4;
				boolean deliver = orderJson.optInt("isDeliver") == 1;
				int orderCategory = orderJson.optInt("orderCategory");
				// orderCategory 1 gives category 0; 4 gives 0 when subOrderType is 1 and 1
				// otherwise; every other value keeps -21. Only category 4 counts as refunded.
				int category = -21;
				if (orderCategory == 1) {
					category = 0;
				} else if (orderCategory == 4) {
					int subOrderType = orderJson.optInt("subOrderType");
					if (subOrderType == 1) {
						category = 0;
					} else {
						category = 1;
					}
				}
				order.setCategoryCode(category);
				order.setPopularize(popularize);
				order.setRefunded(refunded);
				order.setDeliver(deliver);
				// For shop type 1, refunded orders require "payCommssionStr"; if it is absent, the
				// page goes to the catch block.
				if (fragment.shopType == 1 && order.isRefunded()) {
					order.setShippingAddress(orderJson
							.getString("payCommssionStr"));
				}

				order.setItems(items);
                order.setRefundStatus(orderJson.optInt("refundStatus", -1));
                order.setPayWay(orderJson.optInt("payWay", 1));
				fragment.orders.add(order);
			}
			fragment.orderAdapter.notifyDataSetChanged();
			// Paging stops once the list holds at least totalRow orders: with totalRow 25, 20
			// loaded keeps autoLoad true, and 25 sets it false.
			if (count - fragment.orders.size() <= 0) {
				// Reach the last page, stop auto loading.
				fragment.autoLoad = false;
			} else {
				fragment.autoLoad = true;
			}
			fragment.updateEmptyState();
		} catch (JSONException e) {
			e.printStackTrace();
			fragment.orderAdapter.notifyDataSetChanged();
			if (refresh) {
				fragment.showToastText(HttpClient.getRefreshErrorMessage(e));
			} else {
				fragment.showToastText(HttpClient.getLoadMoreErrorMessage(e));
			}
		}
	}

	@Override
	public void onFailure(RequestError error) {
		super.onFailure(error);
		// Server errors show their own message; network errors show the generic refresh or
		// load-more text instead.
		if (!error.isNetworkError()) {
			fragment.showToastText(error.getMessage());
		}
		if (error.isNetworkError()) {
			if (refresh) {
				fragment.showToastText(HttpClient.getRefreshErrorMessage(error));
			} else {
				fragment.showToastText(HttpClient.getLoadMoreErrorMessage(error));
			}
		}
	}
}
