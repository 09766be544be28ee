/*
 * Runs order searches on a search screen, either over a shop's scan orders or over the general
 * order list. Each static starter packs its arguments into a Bundle, and startScanOrder also adds
 * a mode flag. onCreate reads the Bundle back and sets the hint. onSearch builds the result
 * fragment on the first query and only updates and reloads it on later ones.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fragment.OrderListFragment;
import com.evsaza.bestface.fragment.ScanOrderListFragment;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;

public class OrderSearchActivity extends BaseSearchActivity implements
		View.OnTouchListener {

	private Long subbranchId;
	private int role;
	private int permission;
	private long customerId;
	private int orderType;

	private String shopId;
	private String shopName;
	private boolean isScanOrder;

	private OrderListFragment orderListFragment;
	private ScanOrderListFragment scanOrderFragment;

	/**
	 * Scan mode sends no subbranch, role, permission or order type, so readIntentExtras reads
	 * those as 0.
	 */
	public static void startScanOrder(Context context, String shopId,
			String shopName, long customerId) {
		Bundle bundle = new Bundle();
		bundle.putString("shopId", shopId);
		bundle.putString("shopName", shopName);
		bundle.putLong("customerId", customerId);
		bundle.putBoolean("isScanOrder", true);

		ActivityLauncher.start(context, OrderSearchActivity.class, bundle);
	}

	/**
	 * putLong unboxes subbranchId, so it must not be null.
	 */
	public static void startOrderSearch(Context context, String shopId,
			String shopName, Long subbranchId, int role, int permission,
			long customerId, int orderType) {
		Bundle bundle = new Bundle();
		bundle.putString("shopId", shopId);
		bundle.putString("shopName", shopName);
		bundle.putLong("subbranchId", subbranchId);
		bundle.putInt("role", role);
		bundle.putInt("permission", permission);
		bundle.putLong("customerId", customerId);
		bundle.putInt("orderType", orderType);

		ActivityLauncher.start(context, OrderSearchActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntentExtras();
		setSearchHint("搜索订单号/商品名称");
	}

	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			shopId = bundle.getString("shopId");
			shopName = bundle.getString("shopName");
			subbranchId = bundle.getLong("subbranchId");
			role = bundle.getInt("role");
			permission = bundle.getInt("permission");
			customerId = bundle.getLong("customerId");
			orderType = bundle.getInt("orderType");
			// Defaults to false, so startOrderSearch needs no flag to select the general list.
			isScanOrder = bundle.getBoolean("isScanOrder", false);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onSearch(String searchString) {
		// The keyboard is hidden before results load so it doesn't cover them.
		AppUtils.hideSoftInput(this);

		if (isScanOrder) {
			// The first search creates and adds the fragment with the first status code and the
			// query. Later searches reuse it, so each mode adds at most one fragment.
			if (scanOrderFragment == null) {
				Bundle bundle = new Bundle();
				bundle.putInt("orderStatus", OrderConstants.orderStatusCodes[0]);
				bundle.putString("shopId", shopId);
				bundle.putString("shopName", shopName);
				bundle.putLong("customerId", customerId);

				scanOrderFragment = new ScanOrderListFragment();
				scanOrderFragment.setArguments(bundle);
				scanOrderFragment.setSearchKey(searchString);

				addFragment(scanOrderFragment);
			} else {
				scanOrderFragment.setSearchKey(searchString);
				scanOrderFragment.refreshOrders();
			}
		} else {
			if (orderListFragment == null) {
				Bundle bundle = new Bundle();
				bundle.putInt("orderStatus", OrderConstants.orderStatusCodes[0]);
				bundle.putString("shopId", shopId);
				bundle.putString("shopName", shopName);
				bundle.putLong("subbranchId", subbranchId);
				bundle.putInt("role", role);
				bundle.putInt("permission", permission);
				bundle.putLong("customerId", customerId);
				// A search never targets a history subbranch.
				bundle.putBoolean("forHistorySubbranch",false);
				bundle.putInt("orderType", orderType);
				

				orderListFragment = new OrderListFragment();
				orderListFragment.setArguments(bundle);
				orderListFragment.setSearchKey(searchString);

				addFragment(orderListFragment);
			} else {
				// The key is set before reload so the reload uses the new query.
				orderListFragment.setSearchKey(searchString);
				orderListFragment.reload();
			}
		}
	}
}
