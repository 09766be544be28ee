/*
 * Shows one status tab of scanned orders for a shop, optionally filtered by a search key, loaded
 * 20 at a time from /ass/scan/list.json. OrderListRequestCallback fills the orders list and
 * OrderRefreshListener drives refresh and load-more. Row actions open the detail screen, the
 * close-order dialog or a contact sheet, and updateOrderStatus folds their results back into the
 * row. While this tab is the current one, scroll direction shows or hides the parent's search bar.
 * AppState flags let one tab ask the others to reload on resume or when they become visible.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.network.request.RequestTask;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.OrderManageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ScanOrderDetailActivity;
import com.evsaza.bestface.adapter.ScanOrderAdapter;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.OrderDialogs;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表页
 *
 */
public class ScanOrderListFragment extends BaseLoadingFragment implements
		View.OnTouchListener, AbsListView.OnScrollListener,
		ScanOrderAdapter.ScanOrderActionListener, LoadingView.ReloadListener {
	/**
	 * Shared with the adapter; OrderListRequestCallback clears and appends to this same list, so
	 * the adapter keeps its reference.
	 */
	List<OrderInfo> orders;
	ScanOrderAdapter adapter;
	RefreshListLayout refreshLayout;
	LoadingView loadingView;
	/**
	 * Badge count set from each response and lowered locally by updateWaitNum.
	 */
	int waitNum;
	int orderStatus;
	OrderTabsFragment parentFragment;
	private String searchKey;
	private String shopId;
	private long customerId;
	private int pendingPosition;
	private int pendingOrderId;
	private RequestTask request;

	/**
	 * Set when the tab becomes visible. While it is true, onScroll ignores direction until the
	 * list moves away from savedFirstVisiblePosition, so scroll callbacks without a position
	 * change do not toggle the search bar.
	 */
	boolean hasBeenVisible;
	private int lastFirstVisibleItem;
	int savedFirstVisiblePosition;

	public ScanOrderListFragment() {
		orders = new ArrayList<>();
		orderStatus = 0;
		pendingPosition = -1;
		savedFirstVisiblePosition = 0;
	}

	public void readArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			orderStatus = arguments.getInt("orderStatus");
			shopId = arguments.getString("shopId");
			customerId = arguments.getLong("customerId");
		}
		// Assigned even without arguments. When it is null, header spacing and search toggling are
		// skipped.
		parentFragment = (OrderTabsFragment) getParentFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		readArguments();
		View view = inflater.inflate(R.layout.item_viewpager_order, container,
				false);
		refreshLayout = (RefreshListLayout) view
				.findViewById(R.id.orderListView);
		refreshLayout.setOnTouchListener(this);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		loadingView.setReloadListener(this);
		// When nested, leave room for the parent's header and move the pull trigger down to match.
		if (parentFragment != null) {
			refreshLayout.addHeaderSpace(getResources()
					.getDimensionPixelSize(R.dimen.common_sw320dp_of_90));
			refreshLayout.setPullTopOffset(getResources()
					.getDimensionPixelSize(R.dimen.common_sw320dp_of_96));
		}
		refreshLayout.setOnItemClickListener(null);
		refreshLayout.setOnLoadListener(new OrderRefreshListener(this));
		refreshLayout.setOnScrollListener(this);
		adapter = new ScanOrderAdapter(getActivity(), orders, this);
		refreshLayout.setAdapter(adapter);
		// First page, with the full loading page.
		loadOrders(0, 20, orderStatus, true, true);

		return view;
	}

	/**
	 * Only stored here; the key takes effect on the next loadOrders, for example through
	 * refreshOrders.
	 */
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// A tab that becomes visible restores a hidden search bar and records the scroll
			// position that onScroll compares against.
			if (parentFragment != null
					&& parentFragment.getSearchState() == OrderTabsFragment.SearchState.SEARCH_HIDDEN) {
				parentFragment.toggleSearch(true);
			}
			hasBeenVisible = true;
			savedFirstVisiblePosition = refreshLayout == null ? 0
					: refreshLayout.getListView().getFirstVisiblePosition();
			// Only the flag for this tab's own status is checked. A set flag triggers a quiet
			// first-page reload and is then cleared. filterCodes[2] has no flag here.
			if (orderStatus == OrderConstants.filterCodes[0]
					&& AppState.getInstance().scanAllNeedsRefresh) {
				loadOrders(0, 20, orderStatus, true, false);
				AppState.getInstance().scanAllNeedsRefresh = false;
			} else if (orderStatus == OrderConstants.filterCodes[1]
					&& AppState.getInstance().scanWaitingNeedsRefresh) {
				loadOrders(0, 20, orderStatus, true, false);
				AppState.getInstance().scanWaitingNeedsRefresh = false;
			} else if (orderStatus == OrderConstants.filterCodes[3]
					&& AppState.getInstance().scanClosedNeedsRefresh) {
				loadOrders(0, 20, orderStatus, true, false);
				AppState.getInstance().scanClosedNeedsRefresh = false;
			}
		}
	}

	@Override
	public void onOrderCollapse(int position, int orderId) {
		pendingPosition = position;
		pendingOrderId = orderId;
		// The position and id are kept for onActivityResult.
		ScanOrderDetailActivity.open(this, orderId);
	}

	@Override
	public void onCloseOrder(int position, int orderId, String cell) {
		// The id is passed to the dialog as a string, and its result reaches
		// ScanOrderActionCallback.
		OrderDialogs.showCancelOrderDialogWithMode(getActivity(), orderId + "",
				true, cell, new ScanOrderActionCallback(this, position, orderId));
	}

	@Override
	public void onOrderClick(final OrderInfo order) {
		// Without a phone number the sheet lists only the chat option, and ContactOptionCallback
		// is told so it reads the indices accordingly.
		boolean noPhoneNumber = TextUtils.isEmpty(order.getPhone());
		ActionSheet.ActionSheetBuilder dialog = new ActionSheet.ActionSheetBuilder(
				getActivity(), 1);
		dialog.setItems(
				noPhoneNumber ? new String[] { "联系买家" } : new String[] {
						"拨打电话", "联系买家" })
				.setCancelText(R.string.btn_cancel)
				.setListener(new ContactOptionCallback(this, noPhoneNumber, order));
		dialog.build().show();
	}

	/**
	 * Folds a new status into one row. An id of 0, a different order at that position, or an
	 * out-of-range position forces a refresh. On the filterCodes[0] tab the row keeps its place
	 * with the new status, and on the filterCodes[1] tab a filterCodes[3] result removes it. Any
	 * other pairing refreshes.
	 */
	void updateOrderStatus(int position, int orderId, int status) {
		if (orders != null && position >= 0 && orders.size() > position) {
			final OrderInfo order = orders.get(position);
			if (orderId != 0 && orderId == order.getId()) {
				if (OrderConstants.filterCodes[0] == orderStatus) {
					order.setStatus(status);
					updateWaitNum(status);
				} else if (OrderConstants.filterCodes[1] == orderStatus
						&& OrderConstants.filterCodes[3] == status) {
					orders.remove(position);
					updateWaitNum(status);
					updateEmptyView();
				} else { // 刷新列表
					refreshLayout.startRefreshing();
				}
			} else {
				// 数据对不上, 刷新列表
				refreshLayout.startRefreshing();
			}
		} else { // 刷新列表
			refreshLayout.startRefreshing();
		}
	}

	/**
	 * Both filterCodes[3] and filterCodes[2] lower the badge by one, e.g. 3 to 2. The badge is
	 * pushed only under OrderManageActivity, but the adapter is notified in every case.
	 */
	private void updateWaitNum(int status) {
		if (getActivity() instanceof OrderManageActivity) { // 更新徽标
			if (status == OrderConstants.filterCodes[3]) {
				waitNum--;
			} else if (status == OrderConstants.filterCodes[2]) {
				waitNum--;
			}
			parentFragment.setBadgeCount(waitNum);
		}
		adapter.notifyDataSetChanged();
	}

	final void updateEmptyView() {
		// The empty text depends on the search key: with a key, the search-specific message is
		// shown and the last argument is true.
		if (orders.size() == 0) {
			showLoadingText(
					loadingView,
					getResources().getString(
							TextUtils.isEmpty(searchKey) ? R.string.empty_order_list
									: R.string.empty_result_for_orders_search),
					!TextUtils.isEmpty(searchKey));
		} else {
			hideLoading(loadingView);
		}
	}

	void showEmptyMessage(int messageResId) {
		showLoadingMessage(loadingView, messageResId);
	}

	final void loadOrders(final int start, final int limit, int orderStatus,
			final boolean isRefresh, final boolean showLoadingPage) {
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		// The full-page loader appears only for an empty list, and isFirstOrderLoad chooses its
		// style.
		if (showLoadingPage && orders.size() == 0) {
			if (AppState.getInstance().isFirstOrderLoad) {
				showLoading(loadingView);
			} else {
				showLoadingAlt(loadingView);
			}
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("start", start);
			// start 40 with limit 20 gives curPage 40/20+1 = 3.
			jsonObject.put("curPage", (start / limit + 1));
			jsonObject.put("pageSize", limit);
			jsonObject.put("status", orderStatus);
			jsonObject.put("shopNo", shopId);
			// The key is sent only when it is non-empty, so clearing it lists the whole tab again.
			if (!TextUtils.isEmpty(searchKey)) {
				jsonObject.put("searchKey", searchKey);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request = HttpClient.request(ServerConfig.toApiUrl("/ass/scan/list.json"),
				jsonObject, new OrderListRequestCallback(this, getActivity(),
						isRefresh, showLoadingPage), true, false, true);
	}

	/**
	 * Clearing the list and setting the adapter again drops the old rows before the new result
	 * arrives. The now empty list makes loadOrders show the full loading page.
	 */
	public void refreshOrders() {
		orders.clear();
		refreshLayout.setAdapter(adapter);
		refreshLayout.showFinishText();
		loadOrders(0, 20, orderStatus, true, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == refreshLayout.getId()) {
			AppUtils.hideSoftInput(getActivity());
		}
		return false;
	}

	@Override
	public void onReload() {
		loadOrders(0, 20, orderStatus, true, true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Scroll handling applies only when nested in OrderTabsFragment and this tab is the
		// current one.
		if (parentFragment != null) {
			if (parentFragment.getCurrentStatus() == orderStatus) {
				// 当前页面可见
				if (hasBeenVisible) {
					if (refreshLayout.getListView().getFirstVisiblePosition() > savedFirstVisiblePosition) {
						hasBeenVisible = false;
					} else if (refreshLayout.getListView()
							.getFirstVisiblePosition() < savedFirstVisiblePosition) {
						hasBeenVisible = false;
					}
				} else {
					// At the top the search bar is shown. Otherwise, firstVisibleItem growing
					// since the last callback hides the bar and shrinking shows it.
					if (refreshLayout.getListView()
							.getFirstVisiblePosition() == 0) {
						parentFragment.toggleSearch(true);
					} else if (firstVisibleItem > lastFirstVisibleItem) {
						parentFragment.toggleSearch(false);
					} else if (firstVisibleItem < lastFirstVisibleItem) {
						parentFragment.toggleSearch(true);
					}
				}
			}
			// Updated on every callback while nested, even when this tab is not current, so the
			// direction test always has a fresh baseline.
			lastFirstVisibleItem = firstVisibleItem;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Same per-tab flags as setUserVisibleHint; only one branch runs, and its flag is cleared
		// after the reload.
		if (orderStatus == OrderConstants.filterCodes[0] && AppState.getInstance().scanAllNeedsRefresh) {
			loadOrders(0, 20, orderStatus, true, false);
			AppState.getInstance().scanAllNeedsRefresh = false;
		} else if (orderStatus == OrderConstants.filterCodes[1]
				&& AppState.getInstance().scanWaitingNeedsRefresh) {
			{
				loadOrders(0, 20, orderStatus, true, false);
				AppState.getInstance().scanWaitingNeedsRefresh = false;
			}
		} else if (orderStatus == OrderConstants.filterCodes[3]
				&& AppState.getInstance().scanClosedNeedsRefresh) {
			{
				loadOrders(0, 20, orderStatus, true, false);
				AppState.getInstance().scanClosedNeedsRefresh = false;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with a non-cancelled result updates the remembered row.
		if (1 == requestCode) {
			if (resultCode != Activity.RESULT_CANCELED) {
				updateOrderStatus(pendingPosition, pendingOrderId, resultCode);
			}
		}
	}
}
