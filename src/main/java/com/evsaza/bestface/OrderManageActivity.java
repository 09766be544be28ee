/*
 * Shows a shop's order list and lets the user switch between order categories from a drop-down
 * under the title bar. The static start methods all pack their arguments into one Bundle through
 * startWithCustomer. onCreate reads that Bundle back, picks the category names from role and
 * permission, and shows the default list fragment. setTabIndex changes category through switchTab,
 * which first sets orderType and the title-bar state and only then builds the next fragment's
 * arguments. A shared AppState flag marks the screen as open from onCreate until onDestroy.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.evsaza.bestface.adapter.OrderPopupAdapter;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fragment.OrderAppointFragment;
import com.evsaza.bestface.fragment.OrderNormalFragment;
import com.evsaza.bestface.fragment.OrderTabsFragment;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.LimitHeightListView;

import java.util.Arrays;
import java.util.List;

public class OrderManageActivity extends BaseActivity {

	private String shopId;
	private String shopName;
	private Long subbranchId;
	int role;
	int permission;

	private long customerId;

	/**
	 * Index of the selected category in statusList and in the matching code array; it starts at 0
	 * to match the title set in onCreate.
	 */
	private int tabIndex = 0;
	/**
	 * Category code passed to fragments as orderType; it stays 0 until setOrderType runs, so the
	 * first OrderNormalFragment shown from onCreate gets 0.
	 */
	private int orderType;

	/**
	 * Category names chosen in initStatusList; statusList is a fixed-size list backed by this
	 * array and feeds both the title and the popup.
	 */
	private String[] orderStatuses;
	List<String> statusList;

	private boolean forHistorySubbranch;

	/**
	 * True unless the appointment tab (index 2) is selected; refreshTitleBar recomputes it and
	 * every fragment receives it.
	 */
	private boolean isShowSearchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be read first because initStatusList and the title checks below depend on
		// role and permission.
		readIntentExtras();
		initStatusList();

		// Cleared again in onDestroy.
		AppState.getInstance().orderManageOpened = true;

		// The title shows the first category, matching tabIndex 0.
		setTitleText(statusList.get(0));
		// Only these roles may switch the order list via the title popup
		if (1 == role || permission == 1) {
			setTitleImage(R.drawable.arrow_down_order_manager);
			enableTitleImageClick();
		} else {
			hideTitleImage();
		}

		setContentView(R.layout.page_order_manage);
		showOrderListFragment();
	}

	/**
	 * Every other start method calls this one with defaults such as customer 0 and status 0. Each
	 * key here must match readIntentExtras exactly, including the "subbrachId" spelling. putLong
	 * unboxes subbranchId, so it must not be null.
	 */
	public static void startWithCustomer(Context context, String shopId,
			Long subbranchId, String shopName, int shopSourceType,
			long customerId, int role, int permission,
			boolean forHistorySubbranch, int presetPosition, int orderStatus) {
		Bundle bundle = new Bundle();
		bundle.putString("shopId", shopId);
		bundle.putLong("subbrachId", subbranchId);
		bundle.putString("shopName", shopName);
		bundle.putInt("shopSourceType", shopSourceType);
		bundle.putLong("customerId", customerId);
		bundle.putInt("role", role);
		bundle.putInt("permission", permission);
		bundle.putBoolean("forHistorySubbranch", forHistorySubbranch);

		bundle.putInt("presetPosition", presetPosition);
		// The orderStatus argument travels under the key orderStatusIndex and reaches the
		// fragments as orderStatus_Fragment.
		bundle.putInt("orderStatusIndex", orderStatus);
		ActivityLauncher.start(context, OrderManageActivity.class, bundle);
	}

	/**
	 * Plain shop order list: no customer filter, not a history subbranch, and the first status.
	 */
	public static void start(Context context, String shopId, Long subbranchId,
			String shopName, int shopSourceType, int role, int permission,
			int presetPosition) {
		startWithCustomer(context, shopId, subbranchId, shopName,
				shopSourceType, 0, role, permission, false, presetPosition, 0);
	}

	/**
	 * Same as start, but with a preselected order status.
	 */
	public static void startWithStatus(Context context, String shopId,
			Long subbranchId, String shopName, int shopSourceType, int role,
			int permission, int presetPosition, int orderStatus) {
		startWithCustomer(context, shopId, subbranchId, shopName,
				shopSourceType, 0, role, permission, false, presetPosition,
				orderStatus);

	}

	/**
	 * Position and status are both 0; a true forHistorySubbranch makes refreshTitleBar hide the
	 * info button.
	 */
	public static void startForHistorySubbranch(Context context,
			String shopId, Long subbranchId, String shopName,
			int shopSourceType, int role, int permission,
			boolean forHistorySubbranch) {
		startWithCustomer(context, shopId, subbranchId, shopName,
				shopSourceType, 0, role, permission, forHistorySubbranch, 0, 0);
	}

	/**
	 * Without extras every field keeps its default; a missing numeric key reads as 0 and a missing
	 * boolean as false.
	 */
	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			shopId = bundle.getString("shopId", null);
			subbranchId = bundle.getLong("subbrachId");
			shopName = bundle.getString("shopName", null);
			customerId = bundle.getLong("customerId");
			role = bundle.getInt("role");
			permission = bundle.getInt("permission");
			forHistorySubbranch = bundle.getBoolean("forHistorySubbranch");

			// Stored in a field declared further down and forwarded unchanged to every list
			// fragment.
			orderStatusIndex = bundle.getInt("orderStatusIndex");
		}
	}

	/**
	 * role 1 takes priority over permission, so role 1 with permission 1 still gets
	 * payChannelNames.
	 */
	private void initStatusList() {
		if (1 == role) {
			orderStatuses = OrderConstants.payChannelNames;
		} else if (permission == 1) {
			orderStatuses = OrderConstants.orderScopeNames;
		} else {
			orderStatuses = OrderConstants.defaultOrderNames;
		}

		statusList = Arrays.asList(orderStatuses);
	}

	// 条件状态显示。
	public void setOrderType(int orderType) {
		this.orderType = orderType;
		if (orderType == OrderConstants.payChannelCodes[1]) {
			hideRightButton();
		}
		refreshTitleBar();
	}

	// 右上方的按钮
	private void refreshTitleBar() {
		isShowSearchLayout = tabIndex != 2;
		if (!forHistorySubbranch
				&& (orderType == OrderConstants.payChannelCodes[0] || role != 1)) {
			setRightButtonImage(R.drawable.icon_nav_info);
			setRightButtonListener(new OrderStatusExplainClickListener(this));
		} else {
			hideRightButton();
		}
	}

	private int orderStatusIndex = 0;

	/**
	 * Called only from onCreate; it builds the same arguments as switchTab but always shows
	 * OrderNormalFragment.
	 */
	private void showOrderListFragment() {
		refreshTitleBar();

		Bundle bundle = new Bundle();
		bundle.putString("shopId", shopId);
		bundle.putString("shopName", shopName);
		bundle.putLong("subbranchId", subbranchId);
		bundle.putInt("role", role);
		bundle.putInt("permission", permission);
		bundle.putLong("customerId", customerId);
		bundle.putInt("orderType", orderType);
		bundle.putBoolean("isShowSearchLayout", isShowSearchLayout);
		bundle.putBoolean("forHistorySubbranch", forHistorySubbranch);
		bundle.putInt("orderStatus_Fragment", orderStatusIndex);
		OrderNormalFragment orderListFragment = new OrderNormalFragment();
		orderListFragment.setArguments(bundle);
		replaceContentFragment(orderListFragment);
	}

	@Override
	protected void onDestroy() {
		// Paired with the flag set in onCreate.
		AppState.getInstance().orderManageOpened = false;
		super.onDestroy();
	}

	@Override
	protected void onTitleReady() {
		super.onTitleReady();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super handles the shared views first; this class handles only the title area, which
		// opens the category popup.
		switch (v.getId()) {
		case R.id.titleAndImgLayout:
			showOrderTypePopup();
			break;
		}
	}

	private void showOrderTypePopup() {
		// Anchor for the drop-down, so the popup opens directly below the title bar.
		View v = findViewById(R.id.titleBar);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.view_popup_select_order, null);

		LimitHeightListView listView = (LimitHeightListView) contentView
				.findViewById(R.id.listView);

		PopupWindow window = new PopupWindow(contentView);
		// Caps the list at 70% of the space available from the anchor; 1000 px available gives a
		// 700 px maximum, with the cast truncating any fraction.
		listView.setMaxHeight((int) (window.getMaxAvailableHeight(v) * 0.7));
		// The adapter receives the current tabIndex along with the category names.
		OrderPopupAdapter adaper = new OrderPopupAdapter(this, statusList,
				tabIndex);
		listView.setAdapter(adaper);

		// The window fills the screen. With a transparent background it is outside-touchable and
		// focusable, so a tap outside or the back key dismisses it.
		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setFocusable(true);

		// Both listeners receive the window together with the activity.
		listView.setOnItemClickListener(new OrderFilterItemClickListener(this,window));

		contentView.findViewById(R.id.view_select_order).setOnClickListener(
				new PopupDismissClickListener(this, window));

		window.showAsDropDown(v, 0, 0);

	}

	/**
	 * Public entry for changing category; position must be a valid index into both statusList and
	 * the code array used for the role.
	 */
	public void setTabIndex(int index) {
		switchTab(index);
	}

	private void switchTab(int position) {
		tabIndex = position;

		// role 1 maps positions to pay-channel codes, and any other role maps them to order-scope
		// codes.
		if (role == 1) {
			setOrderType(OrderConstants.payChannelCodes[position]);
		} else {
			setOrderType(OrderConstants.orderScopeCodes[position]);
		}

		// Built after setOrderType so that orderType and isShowSearchLayout already reflect the
		// new tab.
		Bundle bundle = new Bundle();

		bundle.putString("shopId", shopId);
		bundle.putString("shopName", shopName);
		bundle.putLong("subbranchId", subbranchId);
		bundle.putInt("role", role);
		bundle.putInt("permission", permission);
		bundle.putLong("customerId", customerId);
		bundle.putInt("orderType", orderType);
		bundle.putBoolean("isShowSearchLayout", isShowSearchLayout);
		bundle.putBoolean("forHistorySubbranch", forHistorySubbranch);
		bundle.putInt("orderStatus_Fragment", orderStatusIndex);

		// Examples: role 1 at index 1 gets OrderTabsFragment, and any role at index 2 gets
		// OrderAppointFragment. Index 0, or index 1 for a role other than 1, gets
		// OrderNormalFragment.
		if (tabIndex == 1 && role == 1) {
			OrderTabsFragment orderListFragment = new OrderTabsFragment();
			orderListFragment.setArguments(bundle);
			replaceContentFragment(orderListFragment);

		} else if (tabIndex == 2) {
			OrderAppointFragment orderListFragment = new OrderAppointFragment();
			orderListFragment.setArguments(bundle);
			replaceContentFragment(orderListFragment);
		} else {
			OrderNormalFragment orderListFragment = new OrderNormalFragment();
			orderListFragment.setArguments(bundle);
			replaceContentFragment(orderListFragment);
		}

	}
}
