/*
 * Lists one customer's orders at a shop, page by page, and opens an order's detail on tap. The
 * launch extras, read by isAppInForeground, fix the customer, the shop identifiers, the shop type
 * and the request type. initViews wires the list and adapter and fetches the first 20 orders;
 * loadOrders picks the endpoint by shop type and posts paging parameters, and
 * CustomerOrderListCallback handles the reply. Every adapter change runs checkEmpty to switch
 * between the list and the empty message, and httpTask keeps the current request so a new load
 * cancels the old one.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;

import com.android.volley.Request;
import com.evsaza.bestface.adapter.CustomerOrderAdapter;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.normal.OrderDetailPagerActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderDetailActivity extends CustomerOrderListPage implements
		CustomerOrderAdapter.OnItemActionListener {

	long customerId;
	String shopNo;
	long shopId;
	int shopType;
	int requestType;

	private Request<?> httpTask;

	public static void start(Context context, long customerId, String shopNo,
			long shopId, int shopType, int requestType) {
		Bundle bundle = new Bundle();
		bundle.putLong("extra_customer_id", customerId);
		bundle.putString("extra_shop_no", shopNo);
		bundle.putLong("extra_shop_id", shopId);
		bundle.putInt("extra_shop_type", shopType);
		// isAppInForeground reads this value back under the same key string, so both spellings
		// must stay identical.
		bundle.putInt("extra_resuest_type", requestType);
		ActivityLauncher.start(context, ShopOrderDetailActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("客户订单");

		setContentView(R.layout.page_customer_detail);
		// Set before the first loadOrders, so the empty-list load below chooses showLoading rather
		// than showLoadingRetry.
		AppState.getInstance().useDefaultLoading = true;

		isAppInForeground();
		initViews();
	}

	private void isAppInForeground() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			customerId = bundle.getLong("extra_customer_id");
			shopNo = bundle.getString("extra_shop_no");
			shopId = bundle.getLong("extra_shop_id");
			shopType = bundle.getInt("extra_shop_type");
			requestType = bundle.getInt("extra_resuest_type");
		}
		// Its orders are read as the shop's (1) or as a branch's.
		role = shopType == 1 ? 1 : 2;
	}

	private void initViews() {
		orderListLayout = (RefreshListLayout) findViewById(R.id.orderOverviewListView);
		orderListLayout.setOnLoadListener(new OrderListLoadListener(this));
		orderAdapter = new CustomerOrderAdapter(context, orders, 1, this);
		// Mode 1 for shop type 1 and 2 for every other type, the same split used for role and in
		// onAction.
		orderAdapter.setMode(shopType == 1 ? 1 : 2);
		// Each page the callback lists shows the orders, or the empty text when there are none.
		orderAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				checkEmpty();
			}
		});
		orderListLayout.setAdapter(orderAdapter);

		loadOrders(0, 20, true, true);
	}

	final void loadOrders(final int offset, final int count,
			final boolean isBackgroundMode, boolean showLoading) {
		if (httpTask != null && !httpTask.isCanceled()) {
			httpTask.cancel();
		}

		// The full-screen loader appears only when nothing is listed yet; loads made while orders
		// are shown keep them visible.
		if (showLoading && orders.isEmpty()) {
			if (AppState.getInstance().useDefaultLoading) {
				showLoading();
			} else {
				showLoadingRetry();
			}
		}

		// Type 1 reads shop orders, type 2 branch orders, and any other type the branch history
		// list.
		String url = shopType == 1 ? ServerConfig
				.toApiUrl("/ass/order/list.json") : shopType == 2 ? ServerConfig
				.toApiUrl("/ass/subOrder/list.json") : ServerConfig
				.toApiUrl("/ass/subOrder/history/list.json");

		JSONObject params = new JSONObject();

		try {
			params.put("customerId", customerId);
			params.put("orderBy", 2);
			params.put("pageSize", count);
			// The page number is derived from the offset: offset 40 with count 20 gives page 2, an
			// offset that is not a multiple of count rounds down, and count must not be zero,
			// since integer division by zero throws.
			params.put("curPage", offset / count);
			params.put("start", offset);
			// Type 1 identifies the shop by its number string, other types by the numeric shop id.
			params.put("shopNo", shopType == 1 ? shopNo
					: Long.valueOf(shopId));
			params.put("isShopRequest", requestType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		httpTask = HttpClient.request(url, params, new CustomerOrderListCallback(
				this, this, isBackgroundMode, showLoading), true, false, true);

	}

	@Override
	public void onAction(int position, String data, boolean hasTakenPhotos) {
		// The detail screen gets the category code of the order at the same position in orders,
		// plus a role and shop identifier chosen as in the request, with the id turned into a
		// string.
		OrderDetailPagerActivity.startForSingleOrder(this, data, orders.get(
				position).getCategoryCode(),
				shopType == 1 ? 1 : 2,
				shopType == 1 ? shopNo : Long.toString(shopId));
	}

	@Override
	public void onReload() {
		// A reload restarts from offset 0 with pages of 20, as on creation.
		loadOrders(0, 20, true, true);
	}

	final void checkEmpty() {
		if (orders.isEmpty()) {
			showLoadingWithTextFlag("暂无订单", false);
		} else {
			hideLoading();
		}

	}

}
