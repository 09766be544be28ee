/*
 * Shows a customer's orders in one of two lists picked by orderType: 0 uses orders with
 * OrderRecyclerAdapter, and 1 uses subOrders with ScanOrderAdapter. loadData attaches the matching
 * adapter and calls requestOrders or requestScans. Both share one request field and pass replies
 * to OrderListResponseHandler or ScanOrderListResponseHandler. The host activity calls
 * onBottomReached to fetch further pages while autoLoad is set. For shopType 1, a header opens a
 * popup that switches between the lists. The fragment must be built by newInstance so
 * readArguments finds its values.
 */
package com.evsaza.bestface.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.NewCustomerDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.ScanOrderDetailActivity;
import com.evsaza.bestface.adapter.CustomerOrderAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.normal.OrderDetailPagerActivity;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.SpaceItemDecoration;
import com.evsaza.bestface.view.LimitHeightListView;
import com.evsaza.bestface.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerOrderFragment extends BaseLoadingFragment implements
        View.OnClickListener,
        NewCustomerDetailActivity.OnBottomReachedListener,
        com.evsaza.bestface.adapter.ScanOrderAdapter.ScanOrderActionListener,
        CustomerOrderAdapter.OnItemActionListener {

    TextView orderTypeText;

    ImageView arrowImage;

    private RecyclerView orderList;

    private View selectTypeLayout;

    private LoadingView loadingView;

    int orderType = 0;  // 0: 线上订单   1: 扫码订单

    boolean autoLoad = true;  // 自动翻页加载

    BaseRecyclerAdapter<OrderBase> orderAdapter;

    BaseRecyclerAdapter<OrderInfo> subOrderAdapter;

    /**
     * Created in initViews; the adapters are built over these same list instances.
     */
    List<OrderBase> orders;

    List<OrderInfo> subOrders;

    private long customerId;

    /**
     * A value of 1 enables the order-type popup and selects the order list endpoint. Other values
     * hide the arrow and use the sub-order endpoint.
     */
    int shopType;

    String shopNo;

    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        // The host must be a NewCustomerDetailActivity, since any other activity fails the cast.
        // Registering here lets the host call onBottomReached.
        super.onAttach(activity);
        this.activity = activity;
        ((NewCustomerDetailActivity)activity).setBottomListener(this);
    }

    /**
     * Stores the three values that readArguments reads back. A fragment created any other way has
     * null arguments, and readArguments then fails.
     */
    public static CustomerOrderFragment newInstance(long customerId, int shopType, String shopNo){
        CustomerOrderFragment fragment = new CustomerOrderFragment();
        Bundle args = new Bundle();
        args.putLong("customerId", customerId);
        args.putInt("shopType", shopType);
        args.putString("shopNo", shopNo);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_customer_detail_right, container, false);
        // Arguments are read before initViews because initViews branches on shopType and starts
        // the first load, which sends shopNo and customerId.
        readArguments();
        initViews(layout);
        return layout;
    }

    private void initViews(View view){
        orderTypeText = (TextView)view.findViewById(R.id.tv_order_type);
        arrowImage = (ImageView)view.findViewById(R.id.img_arrow);
        orderList = (RecyclerView)view.findViewById(R.id.lv_order);
        selectTypeLayout = view.findViewById(R.id.select_type_layout);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        orders = new ArrayList<>();
        subOrders = new ArrayList<>();

        if (shopType == 1){
            selectTypeLayout.setOnClickListener(this);
        }else{
            arrowImage.setVisibility(View.GONE);
        }

        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderList.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.dp_750_10)));
        orderList.setNestedScrollingEnabled(false);

        orderAdapter = new OrderRecyclerAdapter(this, getContext(), orders, orderList);
        subOrderAdapter = new ScanOrderAdapter(this, getContext(), subOrders, orderList);

        // The first load is a refresh from 0 with showLoading false.
        loadData(true, false);
    }

    private void readArguments(){
        customerId = getArguments().getLong("customerId");
        shopType = getArguments().getInt("shopType");
        shopNo = getArguments().getString("shopNo");
    }

    @Override
    public void onAction(int action, String which, boolean isFinancial) {
        // action is used as the index into orders, and which and isFinancial are not read. The
        // order is opened through its buyer account and category code.
        OrderBase order = orders.get(action);
        OrderDetailPagerActivity.startForSingleOrder(activity, order.getBuyerAccount(),
                order.getCategoryCode(), shopType, shopNo);
    }

    @Override
    public void onBottomReached() {
        // Each bottom signal asks for the next page with showLoading true, starting after the
        // items already held.
        if (autoLoad){
            reload(false);
        }
    }

    public void reload(boolean isRefresh){
        loadData(isRefresh, true);
    }


    /**
     * When set and the current list is non-empty, the next loadData call clears the flag and only
     * updates the empty state instead of requesting. With an empty list, loadData requests as
     * usual and the flag stays set.
     */
    boolean skipNextLoad;

    public void loadData(final boolean isRefresh, boolean showLoading) {
        // Does nothing before initViews has found the list. An orderType other than 0 or 1 also
        // does nothing.
        if (null != orderList){

            if (orderType == 0){
                orderList.setAdapter(orderAdapter);

                if (skipNextLoad && !orders.isEmpty()) {
                    skipNextLoad = !skipNextLoad;
                    updateEmptyState();
                }else{
                    // A refresh restarts at 0; otherwise the next page starts after what is held,
                    // so 40 orders give start 40.
                    int start = isRefresh ? 0 : orders.size();
                    requestOrders(start, 20, isRefresh, showLoading);
                }
            }else if (orderType == 1){
                orderList.setAdapter(subOrderAdapter);

                if (skipNextLoad && !subOrders.isEmpty()) {
                    skipNextLoad = !skipNextLoad;
                    updateEmptyState();
                }else{
                    int start = isRefresh ? 0 : subOrders.size();
                    requestScans(start, 20, isRefresh, showLoading);
                }
            }

        }

    }

    /**
     * Shared by both list requests, so paging or switching type cancels whichever request is still
     * pending.
     */
    private Request<?> request;

    public void requestOrders(int start, int limit, final boolean isRefresh, boolean showLoading){
        if (request != null && !request.isCanceled()){
            request.cancel();
        }
        String url = ServerConfig.toApiUrl(shopType == 1 ? "/ass/order/list.json" : "/ass/subOrder/list.json");
        JSONObject param = new JSONObject();
        try {
            param.put("orderBy", 2);
            param.put("pageSize", limit);
            // curPage comes from AppUtils.getNextPage here, while requestScans computes it inline.
            param.put("curPage", AppUtils.getNextPage(start, limit));
            param.put("start", start);
            param.put("shopNo", shopNo);
            param.put("isShopRequest", "1");
            param.put("customerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OrderListResponseHandler handler = new OrderListResponseHandler(this, getActivity(), isRefresh);
        request = HttpClient.request(url, param, handler, true, showLoading, true);
    }

    public void requestScans(int start, int limit, final boolean isRefresh, boolean showLoading){
        if (request != null && !request.isCanceled()){
            request.cancel();
        }
        String url = ServerConfig.toApiUrl("/ass/scan/list.json");
        JSONObject param = new JSONObject();
        try {
            param.put("start", start);
            // With limit 20, start 40 gives curPage 3, and start 45 also gives 3 through integer
            // division.
            param.put("curPage", start / limit + 1);
            param.put("pageSize", limit);
            param.put("shopNo", shopNo);
            param.put("customerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ScanOrderListResponseHandler handler = new ScanOrderListResponseHandler(this, activity, isRefresh);
        request = HttpClient.request(url, param, handler, true, showLoading, true);
    }

    private void showOrderTypePopup(){
        arrowImage.setRotation(180f);
        View selectorLayout = LayoutInflater.from(getContext())
                .inflate(R.layout.view_popup_select_order, null);
        LimitHeightListView listView = (LimitHeightListView)selectorLayout
                .findViewById(R.id.listView);
        PopupWindow selectWindow = new PopupWindow(selectorLayout);
        OrderTypeAdapter adapter = new OrderTypeAdapter();
        listView.setAdapter(adapter);
        // The list may use at most 70% of the height available for the popup below the header; for
        // example, 1000 pixels available allows 700.
        int maxHeight = (int)(selectWindow.getMaxAvailableHeight(selectTypeLayout) * 0.7);
        listView.setMaxHeight(maxHeight);
        selectWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        selectWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        selectWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        selectWindow.setOutsideTouchable(true);
        selectWindow.setFocusable(true);
        selectWindow.setOnDismissListener(new DropdownDismissListener(this));
        listView.setOnItemClickListener(new DropdownItemClickListener(this, selectWindow));
        // Taps on the view_select_order area go to DropdownCancelListener along with the window.
        selectorLayout.findViewById(R.id.view_select_order)
                .setOnClickListener(new DropdownCancelListener(this, selectWindow));
        selectWindow.showAsDropDown(selectTypeLayout, 0, 4);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // The header gets this listener only when shopType is 1.
        if (id == R.id.select_type_layout){
            showOrderTypePopup();
        }
    }

    /**
     * Two fixed rows, 线上订单 and 扫码订单, whose positions equal the orderType values. The row matching
     * the current orderType shows the check image.
     */
    public class OrderTypeAdapter extends BaseAdapter{
        private class OrderTypeViewHolder{
            TextView nameText;
            ImageView checkedImage;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return getOrderTypeName(position);
        }

        public String getOrderTypeName(int position){
            return position == 0 ? "线上订单" : "扫码订单";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderTypeViewHolder viewHolder;
            // Each row is inflated once and then reuses its holder through the view tag.
            if (null == convertView){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_popup_select_customer_order_type,
                        parent, false);
                viewHolder = new OrderTypeViewHolder();
                viewHolder.nameText = (TextView)convertView.findViewById(R.id.textOrderName);
                viewHolder.checkedImage = (ImageView)convertView.findViewById(R.id.imgSelected);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (OrderTypeViewHolder)convertView.getTag();
            }
            viewHolder.nameText.setText(getOrderTypeName(position));
            viewHolder.checkedImage.setVisibility(position == orderType ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }



    @Override
    public void onOrderCollapse(int position, int odPosition) {
        // Opens the scan order detail screen for odPosition; position is not read.
        ScanOrderDetailActivity.open(this, odPosition);
    }

    @Override
    public void onCloseOrder(int orderPosition, int subOrderPosition, String orderNumber) {

    }

    @Override
    public void onOrderClick(OrderInfo subOrder) {

    }

    /**
     * Shows the empty-list text when the list for the current orderType is empty, and otherwise
     * hides the loading view. Any other orderType also hides it.
     */
    final void updateEmptyState() {
        if ((orders.size() == 0 && orderType == 0)
                || (subOrders.size() == 0 && orderType == 1)) {
            showLoadingText(loadingView, getResources().getString(R.string.empty_order_list), false);
        } else {
            hideLoading(loadingView);
        }
    }


}
