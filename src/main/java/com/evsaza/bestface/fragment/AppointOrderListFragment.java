/*
 * Shows one status tab of appointment orders for a shop, loaded page by page from
 * /ass/order/appointment/list.json into the orders list that the adapter renders. onCreateView
 * reads the tab status and shop from the arguments, wires the list, loading view and listeners,
 * then asks for the first 20 rows with the loading page shown. Row actions open the detail screen
 * or the confirm and refuse dialogs. The row position and order number remembered on collapse are
 * matched again when a result comes back in onActivityResult. Flags on the AppState singleton make
 * this tab reload on resume or when it becomes visible.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.network.request.RequestTask;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.AppointOrderDetailActivity;
import com.evsaza.bestface.OrderManageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.AppointOrderAdapter;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.ProductGroup;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.OrderDialogs;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表页
 *
 */
public class AppointOrderListFragment extends BaseLoadingFragment implements
		View.OnTouchListener, AppointOrderAdapter.OnAppointActionListener,
		LoadingView.ReloadListener {

	/**
	 * Created once in the constructor and handed to the adapter, which renders this same list.
	 */
	List<ProductGroup> orders;
	AppointOrderAdapter adapter;
	RefreshListLayout refreshLayout;
	private LoadingView loadingView;
	/**
	 * Count pushed to the parent tab through setTabPosition; updateOrderInList lowers it when an
	 * order leaves the waiting state.
	 */
	int waitNum;
	int orderStatus;
	OrderAppointFragment parentFragment;
	private String shopId;
	/**
	 * -1 means no row is pending; onOrderCollapse sets it and it is read after the detail screen
	 * returns.
	 */
	private int pendingPosition;
	private String pendingOrderNo;
	/**
	 * The single in-flight list request; each new load cancels it so an older page cannot arrive
	 * after a newer one.
	 */
	private RequestTask request;

	public AppointOrderListFragment() {
		orders = new ArrayList<>();
		orderStatus = 0;
		pendingPosition = -1;
	}

	public void readArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			// getInt gives 0 when the key is missing, the same as the constructor default.
			orderStatus = arguments.getInt("orderStatus");
			shopId = arguments.getString("shopId");
			parentFragment = (OrderAppointFragment) getParentFragment();
		}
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

		refreshLayout.setOnItemClickListener(null);
		refreshLayout.setOnLoadListener(new ListRefreshListener(this));
		adapter = new AppointOrderAdapter(getActivity(), orders, this);
		refreshLayout.setAdapter(adapter);
		// First page: start 0, 20 rows, a refresh, and the full loading page because the list is
		// still empty.
		loadOrders(0, 20, orderStatus, true, true);

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled, and a cancelled result leaves the list untouched.
		if (1 == requestCode) {
			if (resultCode != Activity.RESULT_CANCELED) {
				updateOrderInList(pendingPosition, pendingOrderNo, resultCode);
			}
		}
	}

	/**
	 * Applies a returned status to one row. The row is changed in place only on the
	 * refundStatusCodes[0] tab, and only if the row at that position still holds the same order
	 * number. Every other case falls back to a pull-to-refresh: position -1, an out-of-range
	 * index, or a different order now in that spot.
	 */
	void updateOrderInList(int position, String pendingOrderNo,
			int resultCode) {
		if (orders != null && position >= 0 && orders.size() > position) {
			final ProductGroup order = orders.get(position);
			if (pendingOrderNo != null && pendingOrderNo.equals(order.getOrderNo())) {
				if (OrderConstants.refundStatusCodes[0] == orderStatus) {
					order.setStatus(resultCode);
					adapter.notifyDataSetChanged();
					if (getActivity() instanceof OrderManageActivity) {
						// Both branches lower the count by one: a result of refundStatusCodes[3]
						// or [2] turns 5 waiting into 4. Any other result leaves the count
						// unchanged before it is pushed to the parent tab.
						if (resultCode == OrderConstants.refundStatusCodes[3]) {
							waitNum--;
						} else if (resultCode == OrderConstants.refundStatusCodes[2]) {
							waitNum--;
						}
						parentFragment.setTabPosition(waitNum);
					}
				} else { // 刷新列表
					refreshLayout.startRefreshing();
				}
			} else { // 数据对不上, 刷新列表
				refreshLayout.startRefreshing();
			}
		} else { // 刷新列表
			refreshLayout.startRefreshing();
		}
	}

	/**
	 * An empty list shows the empty-order text in the loading view; otherwise the loading view is
	 * hidden so the list shows.
	 */
	final void updateEmptyView() {
		if (orders.size() == 0) {
			showLoadingWithFlag(loadingView, R.string.empty_order_list, false);
		} else {
			hideLoading(loadingView);
		}
	}

	void showLoadingMessage(int messageResId) {
		showLoadingMessage(loadingView, messageResId);
	}

	final void loadOrders(final int start, final int limit, int orderStatus,
			final boolean isRefresh, final boolean showLoadingPage) {
		// Cancel the previous request so only the latest start and limit reach the callback.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		// The full-page loader appears only when the list is empty; with rows on screen the pull
		// and load-more indicators are used instead. isFirstOrderLoad picks between the two loader
		// styles.
		if (showLoadingPage && orders.isEmpty()) {
			if (AppState.getInstance().isFirstOrderLoad) {
				showLoading(loadingView);
			} else {
				showLoadingAlt(loadingView);
			}
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("start", (start));
			// curPage is 1-based: start 40 with limit 20 gives 40/20+1 = 3.
			jsonObject.put("curPage", (start / limit + 1));
			jsonObject.put("pageSize", limit);
			jsonObject.put("status", orderStatus);
			jsonObject.put("shopNo", shopId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request = HttpClient.request(
				ServerConfig.toApiUrl("/ass/order/appointment/list.json"),
				jsonObject,
				new OrderListCallback(this, getActivity(), isRefresh,
						showLoadingPage), true, false, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancel the in-flight request when the fragment is destroyed.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the list hides the soft keyboard; returning false lets the list still handle
		// the touch.
		if (v.getId() == refreshLayout.getId()) {
			AppUtils.hideSoftInput(getActivity());
		}
		return false;
	}

	@Override
	public void onOrderCollapse(int position, String orderNo) {
		// Remember which row was opened so the later result can be matched against it.
		pendingPosition = position;
		pendingOrderNo = orderNo;
		AppointOrderDetailActivity.startWithStatus(getActivity(), orderNo,
				orderStatus, position);
	}

	@Override
	public void onRefuseOrder(int position, String orderNo) {
		// The dialog's result goes to FirstOptionCallback together with the row position and order
		// number.
		OrderDialogs.showRefuseAppointmentDialog(getActivity(), orderNo,
				new FirstOptionCallback(this, position, orderNo));
	}

	@Override
	public void onConfirmOrder(int position, String orderNo) {
		OrderDialogs.showConfirmAppointmentDialog(getActivity(), orderNo,
				new SecondOptionCallback(this, position, orderNo));
	}

	@Override
	public void onReload() {
		loadOrders(0, 20, orderStatus, true, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume handles at most one of these branches and clears the flag it used. If no
		// flag is set, a leftover pending order is discarded so it cannot be applied later.
		if (AppState.getInstance().appointWaitingNeedsRefresh) {
			restorePendingState();
			AppState.getInstance().appointWaitingNeedsRefresh = false;
		} else if (AppState.getInstance().appointAllNeedsRefresh) {
			restorePendingState();
			AppState.getInstance().appointAllNeedsRefresh = false;
		}else if(AppState.getInstance().pendingAppointOrder!=null){
			AppState.getInstance().pendingAppointOrder = null;
			AppState.getInstance().pendingAppointStatus = -1;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each tab checks only the flag tied to its own status code. A set flag reloads the first
		// page without the full loading page and is then cleared, so the reload happens once.
		if (isVisibleToUser) {
			if (orderStatus == OrderConstants.refundStatusCodes[0]
					&& AppState.getInstance().appointAllNeedsRefresh) {
				loadOrders(0, 20, orderStatus, true, false);
				AppState.getInstance().appointAllNeedsRefresh = false;
			}
			if (orderStatus == OrderConstants.refundStatusCodes[2]
					&& AppState.getInstance().appointRejectedNeedsRefresh) {
				loadOrders(0, 20, orderStatus, true, false);
				AppState.getInstance().appointRejectedNeedsRefresh = false;
			}
			if (orderStatus == OrderConstants.refundStatusCodes[3]
					&& AppState.getInstance().appointClosedNeedsRefresh) {
				loadOrders(0, 20, orderStatus, true, false);
				AppState.getInstance().appointClosedNeedsRefresh = false;
			}

			if (orderStatus == OrderConstants.refundStatusCodes[1]
					&& AppState.getInstance().appointWaitingNeedsRefresh) {
				loadOrders(0, 20, orderStatus, true, false);
				AppState.getInstance().appointWaitingNeedsRefresh = false; // 重置标志位
			}
		}
	}

	/**
	 * If the pending order was recorded for this tab's status, only that row is patched through
	 * updateOrderInList; otherwise the first page is reloaded.
	 */
	private void restorePendingState() {
		if (AppState.getInstance().pendingAppointStatus == orderStatus) {
			AppState.PendingOrder pendingOrder = AppState.getInstance().pendingAppointOrder;
			if (pendingOrder != null) {
				updateOrderInList(pendingOrder.position, pendingOrder.orderNo,
						pendingOrder.status);
			}
		} else {
			loadOrders(0, 20, orderStatus, true, false);
		}
	}
}
