/*
 * Shows one page of orders for a single status code. Orders are fetched from the server in pages
 * of 20 and kept in the orders list, which the adapter renders and the refresh listener extends.
 * Every load goes through loadOrders, which cancels any earlier request before sending a new one.
 * Row actions from the adapter open dialogs or activities whose callbacks return to
 * updateOrderStatus, which edits or removes the row locally or falls back to a full refresh. Tabs
 * coordinate through refresh flags in the AppState singleton: an action in one tab sets flags that
 * another tab consumes when it becomes visible or resumes.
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

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.DeliverGoodsActivity;
import com.evsaza.bestface.OrderManageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.OrderListAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.OrderDialogs;
import com.evsaza.bestface.order.normal.OrderDetailPagerActivity;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.dialog.ActionSheet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * readArguments casts getParentFragment to OrderNormalFragment, so a nested instance must sit
 * under that type; with no parent, header spacing and search toggling are skipped.
 */
public class OrderListFragment extends BaseLoadingFragment implements View.OnTouchListener,
        AbsListView.OnScrollListener, OrderListAdapter.OnOrderActionListener,
        LoadingView.ReloadListener {
    /**
     * Shows the progress, error and empty-list states over the list; its reload callback is
     * onReload.
     */
    LoadingView loadingView;
    RefreshListLayout listLayout;
    OrderListAdapter adapter;
    /**
     * Passed to the adapter as its mode; for roles other than 1 it also picks the endpoint, 1 for
     * the sub-order lists and 0 for the plain lists.
     */
    int orderType;
    private long customerId;
    /**
     * The latest list request, kept so the next load and onDestroy can cancel it; Volley does not
     * deliver a response for a cancelled request.
     */
    private com.android.volley.Request<?> request;
    private String searchKey;
    /**
     * Value 1 sends shopId as shopNo and uses the order list endpoint; any other value sends
     * subbranchId and uses the sub-order endpoints.
     */
    int role;
    /**
     * Selects the history endpoints and the smaller header spacing, and turns off search-header
     * toggling in onScroll.
     */
    private boolean forHistorySubbranch;

    /**
     * Shared by reference with the adapter and read by OrderListRefreshListener, whose load-more
     * start is its size, so it must be changed in place rather than replaced.
     */
    List<OrderBase> orders = new ArrayList<OrderBase>();
    /**
     * This tab's status code, one of OrderConstants.orderStatusCodes; comparisons against specific
     * entries decide which refresh flags this tab consumes and how updateOrderStatus treats a
     * change.
     */
    int orderStatus = 0;
    /**
     * OrderListRefreshListener passes a literal 20 instead of this field, so both must change
     * together to keep page sizes and the curPage arithmetic consistent.
     */
    private final int pageSize = 20;
    /**
     * Row opened in the detail pager, together with selectedOrderId; the request code 1 branch of
     * onActivityResult applies the returned status to it.
     */
    private int selectedPosition = -1;
    private String selectedOrderId;
    String shopId;

    /**
     * First visible item seen by the previous onScroll call, compared with the current one to tell
     * the scroll direction.
     */
    private int lastFirstVisibleItem;
    /**
     * Captured when the tab becomes visible; while visibleToUser is set, onScroll ignores
     * callbacks until the first visible position differs from this value.
     */
    int firstVisiblePositionOnShow = 0;
    boolean visibleToUser;

    /**
     * Sent as shopNo for roles other than 1, and used as the shop key for the detail pager when
     * shopId is empty.
     */
    Long subbranchId;
    OrderNormalFragment parentFragment;

    /**
     * Tab badge counts; updateCounts adjusts them after a local status change and pushes all five
     * to the parent's tab strip.
     */
    int pendingShipCount;
    int pendingRefundCount;
    int pendingDeliverCount;
    int completedCount;
    int otherCount;

    /**
     * Missing keys fall back to Bundle defaults (0, null, false); getParentFragment returns null
     * when this fragment is not nested.
     */
    public void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            orderStatus = arguments.getInt("orderStatus");
            shopId = arguments.getString("shopId");
            subbranchId = arguments.getLong("subbranchId");
            role = arguments.getInt("role");
            customerId = arguments.getLong("customerId");
            forHistorySubbranch = arguments.getBoolean("forHistorySubbranch");
            orderType = arguments.getInt("orderType");
        }

        parentFragment = (OrderNormalFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Arguments and parentFragment must be read first, because the header spacing below and
        // the first load depend on them.
        readArguments();
        View listView = inflater.inflate(R.layout.item_viewpager_order, container, false);
        // 获取订单数据列表的控件
        listLayout = (RefreshListLayout) listView.findViewById(R.id.orderListView);
        // Lets onTouch hide the soft keyboard whenever the list is touched.
        listLayout.setOnTouchListener(this);

        loadingView = (LoadingView) listView.findViewById(R.id.loadingView);
        loadingView.setReloadListener(this);
        // Only nested lists reserve space under the parent's header; history lists use the 48 and
        // 53 dimensions, others use 90 and 96, for header space and pull offset.
        if (parentFragment != null) {
            if (forHistorySubbranch) {
                listLayout.addHeaderSpace(getResources().getDimensionPixelSize(
                        R.dimen.common_sw320dp_of_48));
            } else {
                listLayout.addHeaderSpace(getResources().getDimensionPixelSize(
                        R.dimen.common_sw320dp_of_90));
            }
            listLayout.setPullTopOffset(forHistorySubbranch ? getResources().getDimensionPixelSize(
                    R.dimen.common_sw320dp_of_53) : getResources().getDimensionPixelSize(
                    R.dimen.common_sw320dp_of_96));
        }
        // The list handles no item clicks itself; the adapter gets this fragment as its
        // OnOrderActionListener and reports row actions through it.
        listLayout.setOnItemClickListener(null);

        // 数据列表的刷新监听
        listLayout.setOnLoadListener(new OrderListRefreshListener(this));
        listLayout.setOnScrollListener(this);

        // The adapter holds the same orders list, so in-place changes here appear after
        // notifyDataSetChanged.
        adapter = new OrderListAdapter(getActivity(), orders, 0, this);
        adapter.setMode(orderType);
        adapter.setRole(role);

        listLayout.setAdapter(adapter);
        // Loads the first page from start 0; the loading view appears only because the list is
        // still empty.
        loadOrders(0, pageSize, orderStatus, true, true);// 参数为刷新初始标记为true

        return listView;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Brings back the search header if scrolling in another tab left it hidden.
            if (parentFragment != null)
                if (parentFragment.getSearchState() == OrderNormalFragment.SearchState.SEARCH_HIDDEN)
                    parentFragment.toggleSearch(true);
            visibleToUser = true;
            // Recorded so that onScroll can skip the callbacks produced by the tab switch itself.
            firstVisiblePositionOnShow = listLayout == null ? 0 : listLayout.getListView()
                    .getFirstVisiblePosition();

            if (orderStatus == OrderConstants.orderStatusCodes[0] && AppState.getInstance().refreshFirstTabOrders) {
                loadOrders(0, pageSize, orderStatus, true, false);
                AppState.getInstance().refreshFirstTabOrders = false;
            }

            if (orderStatus == OrderConstants.orderStatusCodes[7] && AppState.getInstance().refreshEighthTabOrders) {
                loadOrders(0, pageSize, orderStatus, true, false);
                AppState.getInstance().refreshEighthTabOrders = false;
            }

            if (orderStatus == OrderConstants.orderStatusCodes[4] && AppState.getInstance().refreshFifthTabOrders) {
                loadOrders(0, pageSize, orderStatus, true, false);
                AppState.getInstance().refreshFifthTabOrders = false;
            }

            if (orderStatus == OrderConstants.orderStatusCodes[2] && AppState.getInstance().refreshThirdTabOrders) {
                loadOrders(0, pageSize, orderStatus, true, false);
                AppState.getInstance().refreshThirdTabOrders = false;
            }

            if (orderStatus == OrderConstants.orderStatusCodes[1] && AppState.getInstance().refreshSecondTabOrders) {
                loadOrders(0, pageSize, orderStatus, true, false);
                AppState.getInstance().refreshSecondTabOrders = false;
            }

            if (AppState.getInstance().refreshAllOrders) {
                loadOrders(0, pageSize, orderStatus, true, false);
                AppState.getInstance().refreshAllOrders = false;
            }
        }
    }

    // 点击订单信息,查看详情
    @Override
    public void onOrderSourceClick(int position, String orderIdCheck, boolean autoRequest) {
        // Kept for the request code 1 branch of onActivityResult.
        selectedPosition = position;
        selectedOrderId = orderIdCheck;
        ArrayList<String> orderIds = new ArrayList<String>();
        // Builds the ids in list order from each order's getBuyerAccount, so the pager's index
        // position points at the tapped order.
        for(OrderBase order : orders) {
            orderIds.add(order.getBuyerAccount());
        }
        // The shop key is shopId when it is non-empty, otherwise subbranchId as a string.
        OrderDetailPagerActivity.startPager(getActivity(), orderStatus, position, orderIds,
                orderType, role, TextUtils.isEmpty(shopId) ? Long.toString(subbranchId) : shopId,
                        searchKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 returns from the detail pager; code 110 returns from DeliverGoodsActivity,
        // started in startDelivery.
        switch (requestCode) {
            case 1:
                // Any result code other than cancel is taken as the new status code for the
                // selected row.
                if (resultCode != Activity.RESULT_CANCELED) {
                    updateOrderStatus(selectedPosition, selectedOrderId, resultCode);
                }
                break;
            case 110:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    String orderId = data.getStringExtra("orderId");
                    // Defaults to -1 when the extra is absent, which skips the update; otherwise
                    // it is the position that startDelivery put into the intent.
                    int position = data.getIntExtra("orderAdapterPosition", -1);
                    if (!TextUtils.isEmpty(orderId) && position > -1) {
                        // A delivered order moves to orderStatusCodes[4]. On tab [0] the row stays
                        // with its new status; on tab [2] it is removed.
                        updateOrderStatus(position, orderId, OrderConstants.orderStatusCodes[4]);
                        // Flags the other tabs affected by the delivery; for example, delivering
                        // from tab [0] flags the third and fifth tabs, which reload when next
                        // shown or resumed.
                        if (orderStatus == OrderConstants.orderStatusCodes[0]) {
                            AppState.getInstance().refreshThirdTabOrders = true;
                            AppState.getInstance().refreshFifthTabOrders = true;
                        } else if (orderStatus == OrderConstants.orderStatusCodes[2]) {
                            AppState.getInstance().refreshFirstTabOrders = true;
                            AppState.getInstance().refreshFifthTabOrders = true;
                            AppState.getInstance().refreshAllOrders = true;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Confirmation for orders delivered by self pickup; the confirm button is handled by
     * SendGoodsConfirmListener, which receives the order and the row.
     */
    private void showSelfPickupDialog(int position, OrderBase order) {
        new DialogUtils.DialogBuilder(getActivity()).setContent("配送方式：上门自取")
                .setLeftText("取消").setRightText("发货")
                .setListener(new SendGoodsConfirmListener(this, order, position))
                .build().show();
    }

    @Override
    public void onDeliverGoods(int position, OrderBase order) {

        // An order with refund status 0 first shows the refuse-refund warning;
        // RefuseRefundDialogListener continues to startDelivery only on the confirm button.
        if (order.getRefundStatus() == 0) { // 弹框提示发货
            new DialogUtils.DialogBuilder(getActivity())
                    .setContent(getResources().getString(R.string.send_goods_for_refuse_refund))
                    .setLeftText("取消").setRightText("发货")
                    .setListener(new RefuseRefundDialogListener(this, position, order))
                    .build().show();
        } else {
            startDelivery(position, order);
        }
    }

    /** 配送发货 */
    final void startDelivery(int position, OrderBase order) {
        // The getQuantity value is compared as a delivery mode code: deliveryModeCodes[0] leads to
        // the pickup confirmation, and any other value opens DeliverGoodsActivity.
        if (order.getQuantity() == OrderConstants.deliveryModeCodes[0]) { // 上门自取
            showSelfPickupDialog(position, order);
        } else {
            // 打开确认发货页面
            Bundle bundle = new Bundle();
            // The position and id come back in the request code 110 result, where onActivityResult
            // uses them to find and check the row.
            bundle.putInt("orderAdapterPosition", position);
            bundle.putString("orderId", order.getBuyerAccount());
            bundle.putInt("orderDeliverType", order.getQuantity());
            Intent intent = new Intent();
            intent.setClass(getActivity(), DeliverGoodsActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 110);
        }
    }

    @Override
    public void onCloseOrder(int position, String orderId) {
        // OrderOperationCallback applies the resulting status to this row and sets refresh flags
        // for the related tabs.
        OrderDialogs.showCancelOrderDialog(getActivity(), orderId, new OrderOperationCallback(this,
                position, orderId));
    }

    @Override
    public void onContactCustomer(OrderBase order) {
        // No action sheet appears for role 1 when the order is refunded, or for other roles when
        // viewing orderType 1.
        if (role == 1 && order.isRefunded()) {
            return;
        } else if (role != 1 && orderType == 1) {
            return;
        }

        // An empty getDiscount value drops the phone-call entry. The flag is passed on with the
        // order because item indexes shift: index 0 is contact-buyer when empty but the call entry
        // otherwise.
        boolean empty = TextUtils.isEmpty(order.getDiscount());

        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(getActivity(), 1);
        builder.setItems(empty ? new String[] { "联系买家", "查看客户详情" } : new String[] {
                "拨打电话", "联系买家", "查看客户详情" }).setCancelText(R.string.btn_cancel)
                .setListener(new CustomerActionListener(this, empty, order));
        builder.build().show();
    }

    @Override
    public void onDelayReceive(OrderBase order) {
        // No result callback is passed, so nothing here updates the row after the dialog.
        OrderDialogs.showDelayReceiveDialog(getActivity(), order, null);
    }

    /**
     * Applies a status change locally when it can, otherwise refreshes the whole list. The
     * do/while(false) block is breakable: a row that is out of range, or whose id no longer
     * matches, breaks out to startRefreshing. Tab [0] keeps the row; tabs [1], [2] and [3] remove
     * it only on a move to [7], [4] and [4] respectively. For example, on tab [2], toStatus [4]
     * removes the row while toStatus [7] refreshes.
     */
    void updateOrderStatus(int position, String orderId, int toStatus) {
        do {
            if (orders == null || orders.size() <= position) {
                break;
            }
            OrderBase order = orders.get(position);
            if (orderId == null || !orderId.equals(order.getBuyerAccount())) {
                break;
            }

            if (OrderConstants.orderStatusCodes[0] == orderStatus) {
                order.setStatus(toStatus);
                // The refund status is read before it is reset to -1, so updateCounts sees the old
                // value.
                updateCounts(toStatus, order.getRefundStatus());

                if (toStatus == OrderConstants.orderStatusCodes[4]) {
                    order.setRefundStatus(-1);
                }

                return;// 始终返回,不刷新
            } else if (OrderConstants.orderStatusCodes[1] == orderStatus) {
                if (OrderConstants.orderStatusCodes[7] == toStatus) {// 移除该项
                    // Removed first; the local order still holds the removed item, so its refund
                    // status can still be read.
                    orders.remove(position);
                    updateCounts(toStatus, order.getRefundStatus());

                    refreshEmptyState();
                    return;// 始终返回,不刷新
                }
            } else if (OrderConstants.orderStatusCodes[2] == orderStatus) {
                if (OrderConstants.orderStatusCodes[4] == toStatus) { // 移除该项
                    orders.remove(position);
                    updateCounts(toStatus, order.getRefundStatus());

                    refreshEmptyState();
                    return;// 始终返回,不刷新
                }
            } else if (OrderConstants.orderStatusCodes[3] == orderStatus) {
                if (OrderConstants.orderStatusCodes[4] == toStatus) { // 移除该项
                    orders.remove(position);
                    updateCounts(toStatus, order.getRefundStatus());

                    refreshEmptyState();
                    return;// 始终返回,不刷新
                }
            }
        } while (false);

        listLayout.startRefreshing();
    }

    /**
     * Badges change only when hosted in OrderManageActivity. For example, toStatus [4] with refund
     * status 0 gives pending refund -1, completed +1 and pending deliver -1. The adapter is
     * notified in every case, because the caller has changed or removed a row.
     */
    private void updateCounts(int toStatus, int refundStatus) {
        if (getActivity() instanceof OrderManageActivity) {
            if (toStatus == OrderConstants.orderStatusCodes[7]) {
                pendingShipCount--;
            } else if (toStatus == OrderConstants.orderStatusCodes[4]) {
                pendingRefundCount--;
                completedCount++;
                if (refundStatus == 0)
                    pendingDeliverCount--;
            }
            parentFragment.setTabCounts(pendingShipCount, pendingRefundCount, pendingDeliverCount,
                    completedCount, otherCount);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty list shows the plain empty text, or the no-search-results text when a search key is
     * set; otherwise the loading view is hidden.
     */
    final void refreshEmptyState() {
        if (orders.size() == 0) {
            showLoadingText(loadingView, getResources().getString(
                    TextUtils.isEmpty(searchKey) ? R.string.empty_order_list : R.string.empty_result_for_orders_search),
                    !TextUtils.isEmpty(searchKey));
        } else {
            hideLoading(loadingView);
        }
    }

    void showLoadingView(int progress) {
        showLoadingMessage(loadingView, progress);
    }

    /**
     * Each call cancels any pending request, so an older page cannot arrive after a newer load.
     * The loading view appears only when requested and the list is empty, so refreshes over shown
     * content stay silent.
     */
    final void loadOrders(int start, int pageSize, int orderStatus, boolean refresh,
            boolean showLoading) {
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }

        if (showLoading && orders.size() == 0) {
            if (AppState.getInstance().showProgressLoading) {
                showLoading(loadingView);
            } else {
                showLoadingAlt(loadingView);
            }
        }

        JSONObject param = new JSONObject();
        try {
            param.put("start", start);
            // Gives a 1-based page from the offset by integer division: start 40 with pageSize 20
            // gives page 3, and start 25 gives page 2.
            param.put("curPage", start / pageSize + 1);
            param.put("pageSize", pageSize);
            param.put("orderStatus", orderStatus);
            // Sends shopId for role 1, otherwise subbranchId.
            param.put("shopNo", 1 == role ? shopId : subbranchId);
            // searchKey and customerId are sent only when set, so a plain list request omits them.
            if (!TextUtils.isEmpty(searchKey)) {
                param.put("searchKey", searchKey);
            }
            if (customerId != 0) {
                param.put("customerId", customerId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // url
        String url = "";
        // Role 1 uses the order list; other roles choose by orderType and forHistorySubbranch, and
        // an orderType other than 0 or 1 leaves the url empty.
        if (role == 1) {
            url = ServerConfig.toApiUrl("/ass/order/list.json");
        } else {

            if (orderType == 1) {
                url = ServerConfig.toApiUrl(forHistorySubbranch ? "/ass/subOrder/history/subList.json"
                        : "/ass/subOrder/subList.json");
            } else if (orderType == 0) {
                url = ServerConfig.toApiUrl(forHistorySubbranch ? "/ass/subOrder/history/list.json"
                        : "/ass/subOrder/list.json");
            }
        }

        // OrderListResponse receives the response together with the refresh and showLoading flags;
        // the request is kept so it can be cancelled.
        request = HttpClient.request(url, param, new OrderListResponse(this, getActivity(), refresh,
                showLoading), true, false, true);
    }

    @Override
    public void onReload() {
        // A retry from the loading view reloads page one with the loading view shown.
        loadOrders(0, pageSize, orderStatus, true, true);
    }

    /**
     * Clears the shared list in place, sets the adapter on the list again and reloads page one;
     * the loading view shows because the list is now empty.
     */
    public void reload() {
        orders.clear();
        listLayout.setAdapter(adapter);
        listLayout.showFinishText();
        loadOrders(0, pageSize, orderStatus, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps a pending response from reaching a destroyed fragment.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }
    }

    /** 触摸列表隐藏软键盘 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == listLayout.getId()) {
            AppUtils.hideSoftInput(getActivity());
        }
        // Returning false leaves the touch to the list, so scrolling and pulling still work.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Search toggling applies only to nested, non-history lists, and only for the tab the
        // parent has selected. Right after the tab becomes visible, the first scroll that moves
        // the first visible position only clears visibleToUser. After that, reaching the top shows
        // the header, scrolling down hides it and scrolling up shows it.
        if (parentFragment != null && !forHistorySubbranch) {
            if (parentFragment.getSelectedStatus() == orderStatus) {
                if (visibleToUser) {
                    if (listLayout.getListView().getFirstVisiblePosition() > firstVisiblePositionOnShow
                            || listLayout.getListView().getFirstVisiblePosition() < firstVisiblePositionOnShow) {
                        visibleToUser = false;
                    }
                } else {
                    if (listLayout.getListView().getFirstVisiblePosition() == 0) {
                        parentFragment.toggleSearch(true);
                    } else {
                        if (firstVisibleItem > lastFirstVisibleItem) {
                            // hide
                            parentFragment.toggleSearch(false);
                        } else if (firstVisibleItem < lastFirstVisibleItem) {
                            // show
                            parentFragment.toggleSearch(true);
                        }
                    }
                }
            }

            // Updated on every call in a nested non-history list, even when this tab is not
            // selected.
            lastFirstVisibleItem = firstVisibleItem;
        }
    }

    @Override
    public void onResume() {
        // Unlike setUserVisibleHint, this else-if chain consumes at most one flag per resume, and
        // only the orderStatusCodes[3] tab consumes refreshAllOrders here.
        super.onResume();
        if (orderStatus == OrderConstants.orderStatusCodes[0] && AppState.getInstance().refreshFirstTabOrders) {
            loadOrders(0, pageSize, orderStatus, true, false);
            AppState.getInstance().refreshFirstTabOrders = false;
        } else if (orderStatus == OrderConstants.orderStatusCodes[1] && AppState.getInstance().refreshSecondTabOrders) {
            loadOrders(0, pageSize, orderStatus, true, false);
            AppState.getInstance().refreshSecondTabOrders = false;
        } else if (orderStatus == OrderConstants.orderStatusCodes[2] && AppState.getInstance().refreshThirdTabOrders) {
            loadOrders(0, pageSize, orderStatus, true, false);
            AppState.getInstance().refreshThirdTabOrders = false;
        } else if (orderStatus == OrderConstants.orderStatusCodes[3] && AppState.getInstance().refreshAllOrders) {
            loadOrders(0, pageSize, orderStatus, true, false);
            AppState.getInstance().refreshAllOrders = false;
        }
    }
}
