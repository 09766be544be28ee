/*
 * Shows the detail of one normal order as a page of OrderDetailPagerActivity, and takes its data
 * from that activity's OrderRequestManager. The fragment observes the manager. Each notification,
 * lazy load or reload runs refreshOrderDetail, which does one of three things: shows a failure,
 * binds the held detail through bindOrderDetail and bindPriceInfo, or requests the data and waits
 * for the next notification. Delivery, closing, price edits and delayed receipt finish in onResult
 * or onActivityResult. These set AppState refresh flags for the order lists, then either
 * re-request this order or remove it from the manager. While the view exists,
 * PeriodicTaskScheduler calls execute, which keeps the refund countdown text current.
 */
package com.evsaza.bestface.order.normal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsaza.bestface.DeliverGoodsActivity;
import com.evsaza.bestface.LogisticsDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.adapter.GoodsListAdapter;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.ContactCard;
import com.evsaza.bestface.model.OrderDetail;
import com.evsaza.bestface.model.ReceiverInfo;
import com.evsaza.bestface.order.cache.OrderRequestManager;
import com.evsaza.bestface.service.PeriodicTaskScheduler;
import com.evsaza.bestface.support.BaseLazyFragment;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.OrderDialogs;
import com.evsaza.bestface.view.LinearListView;
import com.evsaza.bestface.view.LoadingView;
import com.evsaza.utils.date.DateFormatter;
import com.evsaza.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 普通订单详情
 */
public class OrderDetailFragment extends BaseLazyFragment implements View.OnClickListener, OrderDialogs.ResultCallback,
        PeriodicTaskScheduler.PeriodicTask, LoadingView.ReloadListener, Observer {

    /**
     * Position of this page in the pager, read from the "index" argument (default 0). It is the
     * key passed to the manager's getOrder and getId, and is compared with firstLoadIndex to
     * decide lazy loading.
     */
    public int pageIndex;//所在订单列表序号

    private TextView orderNumText;// 订单号
    private TextView orderSourceText;// 订单来源
    private TextView payChannelText;// 支付渠道
    private TextView createTimeText;// 创建时间
    private TextView payTimeText;// 支付时间
    private TextView deliverTimeText;// 发货时间
    private TextView confirmTimeText;// 成交时间
    TextView refundTimeTipText;//成交时间旁边的强调信息
    private Button closeOrderButton;// 关闭订单
    private Button deliverGoodsButton;// 发货
    private Button editPriceButton;// 改价

    private TextView statusText;// 订单状态
    private TextView deliverWayText;// 配送方式
    private TextView expressInfoText1;// 物流信息
    private TextView expressInfoText2;// 物流信息

    private TextView buyerInfoText;// 买家信息
    private TextView buyerPhoneText;// 买家手机号
    private TextView buyerAddressText;// 买家地址
    private TextView buyerNoteText;// 买家留言

    private TextView goodsTotalPriceText;// 商品总计
    private TextView postFeePriceText;// 配送费
    private TextView integralCouponTipText; //积分或卡券抵价
    private TextView integralPriceText;// 积分抵价
    private TextView valuesPriceText;// bestface币 抵价
    private TextView adjustPriceText;// 调整金额
    private TextView resultPriceText;// 总金额
    private TextView commissionRefereeText;// 佣金
    private TextView settlePriceText;// 结算金额

    private TextView closeTimeText;// 关闭时间
    private TextView closeReasonText;// 关闭原因
    private TextView refundedSignText;// 退款中标签
    private TextView commissionTipText;// 佣金返还退单金额信息提示

    LinearListView goodsListView;
    private ScrollView scrollView; // 详情页容器
    LoadingView loadingView;// 加载中效果
    private View statusLayout;// 订单状态条
    private View expressInfoLayout;// 配送信息
    private View contactCustomerLayout;// 联系客户

    private LinearLayout priceInfoLayout;// 显示所有金额
    private View chatLayout; // 联系买家：聊天
    private View callLayout; // 联系买家：拨打电话
    private Button checkLogisticsButton; // 查看物流
    private Button delayReceiveButton; // 延长收货
    private ImageView arrowImage;// 物流箭头

    String searchKeyword; // 查询列表关键字

    /**
     * Detail last taken from the data manager. It is null before the first successful load and is
     * set back to null after a failed one, so the click handlers and updateRefundCountdown check
     * it before use.
     */
    private OrderDetailInfo orderInfo;
    private GoodsListAdapter goodsAdapter;
    /**
     * Status filter of the list this page was opened from (argument "orderStatus"), not the
     * order's own status. After an action, 0 makes the fragment re-request the order, while any
     * other value removes the order from the manager. bindOrderDetail declares a local with the
     * same name that holds the order's real status.
     */
    int orderStatus; // 订单状态
    /**
     * Pager position that should load first. needsLazyLoad compares it with pageIndex.
     */
    private int firstLoadIndex; // 第一次需要加载数据的位置
    int listPosition; // 所在订单列表下标
    int orderType; // 订单列表类型
    int role; // 卖家或者买家 0：买家；1：卖家
    /**
     * Set when the refund page is opened while a refund is in progress. onResume consumes it once
     * and re-requests the order instead of only updating the countdown.
     */
    private boolean pendingReload; // 返回或前台时是否需要刷新
    /**
     * Last code passed to the activity's setResult. It stays -1 until onResult or a successful
     * delivery sets it.
     */
    int resultCode = -1; // 操作后结果码
    /**
     * Read by updateRefundCountdown so that, once the refund deadline has passed, refreshes start
     * at least 30 seconds apart.
     */
    long lastRefreshTime = 0; // 上次刷新时间
    /**
     * Refund status seen on the previous bind. It starts at -1 so that refreshOrderDetail can take
     * the first non-negative status as its baseline before it looks for changes.
     */
    private int lastRefundStatus = -1; // 上次退款状态
    /**
     * Set after a successful delivery result. refreshOrderDetail consumes it once, after the next
     * successful bind.
     */
    boolean orderDelivered; // 订单已发货
    String shopNo; // 用户当期登录商铺Id
    String orderNo; // 订单编号

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Packs every argument under the keys readArguments reads back. Note that orderListPosition
     * (the position in the order list) and index (the pager position) are separate values.
     */
    public static OrderDetailFragment newInstance(int orderStatuss, int orderListPosition,
                                                  int index, int orderType, int role, String shopNo, int firstLoadIndex, String searchKeyword) {
        Bundle b = new Bundle();
        b.putInt("orderStatus", orderStatuss);
        b.putInt("orderListPosition", orderListPosition);
        b.putInt("index", index);
        b.putInt("orderType", orderType);
        b.putInt("role", role);
        b.putString("shopNo", shopNo);
        b.putString("search", searchKeyword);
        b.putInt("first_load_index", firstLoadIndex);
        final OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void initData() {
        // Arguments must be read first, because updateOrderNo and getOrder both key on pageIndex.
        readArguments();
        updateOrderNo();
        if (getOrderDataManager() == null) {
            return;
        }

        // When the item reports isPending(), its detail is already held, so it is bound at once.
        // Otherwise the page only shows the loading view, and onLazyLoad or an observer update
        // issues the request later.
        OrderItem order = getOrderDataManager().getOrder(pageIndex);
        if (order.isPending()) {
            orderInfo = order.getDetail();
            hideLoading(loadingView);
            showContent();
            bindOrderDetail();
        } else {
            showLoading(loadingView);
            hideContent();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pager_order_detail;
    }

    /**
     * Works only after the fragment's view exists, because it searches getView(). Calling it
     * earlier throws a NullPointerException.
     */
    public View findView(int resId) {
        return this.getView().findViewById(resId);
    }

    @Override
    public void initViews(final View rootView) {
        final OrderRequestManager dataManager = getOrderDataManager();
        if (dataManager == null) {
            return;
        }

        // Registers this fragment so that update() runs when the manager notifies. onDestroyView
        // removes it again.
        dataManager.addObserver(this);

        statusLayout = findView(R.id.statusLayout);
        scrollView = (ScrollView) findView(R.id.scrollView_order_detail);
        loadingView = (LoadingView) findView(R.id.loadingView);
        // The loading view's retry action calls back into onReload.
        loadingView.setReloadListener(this);
        priceInfoLayout = (LinearLayout) findView(R.id.priceInfoLayout); // 显示所有金额

        orderNumText = (TextView) findView(R.id.textOrderNum);
        payChannelText = (TextView) findView(R.id.textPayChnanel);
        createTimeText = (TextView) findView(R.id.textCreateTime);
        payTimeText = (TextView) findView(R.id.textPayTime);
        deliverTimeText = (TextView) findView(R.id.textDeliverTime);
        confirmTimeText = (TextView) findView(R.id.textComfirmTime);// 交易成功显示
        closeOrderButton = (Button) findView(R.id.btnCloseOrder);
        deliverGoodsButton = (Button) findView(R.id.btnDeliveryGoods);// 发货
        editPriceButton = (Button) findView(R.id.btnEditPrice); // 改价
        statusText = (TextView) findView(R.id.textStatus);
        expressInfoText1 = (TextView) findView(R.id.textExpressInfo1);
        expressInfoText2 = (TextView) findView(R.id.textExpressInfo2);

        buyerInfoText = (TextView) findView(R.id.textBuyerInfo);
        buyerPhoneText = (TextView) findView(R.id.textBuyerPhone);
        buyerAddressText = (TextView) findView(R.id.textBuyerAddress);
        buyerNoteText = (TextView) findView(R.id.textBuyerNote); // 买家留言

        goodsListView = (LinearListView) findView(R.id.goodsListView);

        orderSourceText = (TextView) findView(R.id.textOrderSource);
        deliverWayText = (TextView) findView(R.id.textDeliverWay);
        closeTimeText = (TextView) findView(R.id.textCloseTime); // 关闭时间
        closeReasonText = (TextView) findView(R.id.textCloseReason); // 关闭原因
        refundedSignText = (TextView) findView(R.id.textRefundedSign);

        goodsTotalPriceText = (TextView) findView(R.id.textGoodsTotalPrice);// 商品总计
        postFeePriceText = (TextView) findView(R.id.textPostFeePrice);// 配送费
        integralPriceText = (TextView) findView(R.id.textIntegralPrice);// 积分抵价
        valuesPriceText = (TextView) findView(R.id.textbestfaceValuesPrice);// bestface币 抵价
        integralCouponTipText = (TextView) findView(R.id.textInteOrCouPonTip);// 积分券抵价
        adjustPriceText = (TextView) findView(R.id.textAdjustPrice);// 调整金额
        resultPriceText = (TextView) findView(R.id.textResultPrice);// 实付金额
        commissionRefereeText = (TextView) findView(R.id.textCommissionReferee);// 佣金
        settlePriceText = (TextView) findView(R.id.textSettlePrice);// 结算金额
        commissionTipText = (TextView) findView(R.id.textCommissionTip);

        contactCustomerLayout = findView(R.id.contactCustomerLayout);// 联系客户
        chatLayout = findView(R.id.chatLayout); // 联系买家
        refundTimeTipText = (TextView) findView(R.id.textRefundTimeTip);

        refundedSignText.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        callLayout = findView(R.id.callLayout); // 联系买家：拨打电话
        callLayout.setOnClickListener(this);
        checkLogisticsButton = (Button) findView(R.id.btnCheckLogistics); // 查看物流
        delayReceiveButton = (Button) findView(R.id.btnDelayReceive); // 延长收货
        expressInfoLayout = findView(R.id.expressInfoLayout);// 配送信息
        arrowImage = (ImageView) findView(R.id.imgArrow);// 物流箭头
        // The logistics arrow and the two logistics buttons start hidden. bindOrderDetail shows
        // them only for the matching statuses.
        arrowImage.setVisibility(View.GONE);// 默认影藏
        checkLogisticsButton.setVisibility(View.GONE); // 默认影藏
        delayReceiveButton.setVisibility(View.GONE); // 默认影藏

        delayReceiveButton.setOnClickListener(this);

        // Clicks on goods rows go to ItemClickListener, which is given this fragment.
        goodsListView.setOnItemClickListener(new ItemClickListener(this));
    }

    private void readArguments() {
        Bundle data = getArguments();
        if (data != null) {
            firstLoadIndex = data.getInt("first_load_index");
            pageIndex = data.getInt("index", 0);
            orderType = data.getInt("orderType");
            role = data.getInt("role");
            shopNo = data.getString("shopNo");
            orderStatus = data.getInt("orderStatus");
            listPosition = data.getInt("orderListPosition");
            searchKeyword = data.getString("search");
        }
    }

    @Override
    public boolean needsLazyLoad() {
        // Returns true only for the page at firstLoadIndex. For example, with firstLoadIndex 2,
        // page 2 returns true and pages 0, 1 and 3 return false.
        return pageIndex == firstLoadIndex;
    }

    @Override
    protected void onLazyLoad() {
        // The order number is refreshed first because the manager's list may have changed since
        // initData read it.
        updateOrderNo();
        refreshOrderDetail();
    }

    /**
     * Reads the order number for pageIndex from the manager and reports whether it replaced a
     * different earlier value. The first assignment (previous value null) returns false, as does
     * the case where the manager is unavailable, which leaves orderNo untouched. For example, "A"
     * followed by "B" returns true, and "A" followed by "A" returns false.
     */
    final boolean updateOrderNo() {
        boolean changed = false;
        final String tmp = orderNo;
        final OrderRequestManager dataManager = getOrderDataManager();
        if (dataManager != null) {
            orderNo = dataManager.getId(pageIndex);
            if (tmp != null && !tmp.equals(orderNo)) {
                changed = true;
            }
        }
        return changed;
    }

    private void refreshOrderDetail() {
        final OrderRequestManager dataManager = getOrderDataManager();
        if (dataManager == null) {
            return;
        }

        // The item is in one of three states: isCompleted means the load failed, isPending means
        // the detail is held, and anything else means nothing is loaded yet, so a request is sent.
        OrderItem order = dataManager.getOrder(pageIndex);
        if (order.isCompleted()) {
            orderInfo = null;
            // Index 1305 selects the "order does not exist" message with the flag set. Any other
            // failure shows the item's label as a toast when it is non-empty, then the generic
            // "failed to get detail" message.
            if (order.getIndex() == 1305) {
                // 订单不存在
                this.showLoadingWithFlag(loadingView, R.string.order_not_exist, true);
            } else {
                if (!TextUtils.isEmpty(order.getLabel())) {
                    showToastText((CharSequence) order.getLabel());
                }
                this.showLoadingMessage(loadingView, R.string.get_order_detail_failed);
            }
        } else if (order.isPending()) {
            orderInfo = order.getDetail();
            // Takes the first non-negative refund status as the baseline, so the first bind never
            // counts as a refund change.
            if (lastRefundStatus < 0 && orderInfo.getBuyer().getRefundStatus() >= 0) {
                // 首次初始化
                lastRefundStatus = orderInfo.getBuyer().getRefundStatus();
            }

            // A refund change needs three things: the refund status differs from the baseline, it
            // is positive, and the order's current status differs from the list filter. In that
            // case the baseline is updated and the all, to-deliver and refund flags are raised for
            // the order lists.
            if (lastRefundStatus != orderInfo.getBuyer().getRefundStatus() && orderInfo.getBuyer().getRefundStatus() > 0
                    && orderStatus != orderInfo.getBuyer().getStatus()) {
                // 发生退款时，发送全局广播
                lastRefundStatus = orderInfo.getBuyer().getRefundStatus();
                AppState.getInstance().refundChanged = true;
                AppState.getInstance().refreshAllOrders = true;
                AppState.getInstance().refreshOrdersToDeliver = true;
                // For any filter other than 0, this pager is replaced by a single-order detail
                // page for the same order, and the method returns before binding.
                if (orderStatus != 0) {
                    // 重新打开单个订单详情并退出当前页面
                    OrderDetailPagerActivity.startForSingleOrder(getActivity(), orderNo, orderType, role,
                            shopNo);
                    getActivity().finish();
                    return;
                }
            }

            this.hideLoading(loadingView);
            this.showContent();
            this.bindOrderDetail();
            // Runs only after a delivery result. It sends list refresh flags chosen by the new
            // status and reports the status change for listPosition, then clears the flag so this
            // happens only once.
            if (orderDelivered) {
                orderDelivered = false;
                final int curOrderStatus = order.getDetail().getBuyer().getStatus();
                // Status code [4] refreshes the all, to-deliver and to-receive lists. Any other
                // status refreshes the all, finished and closed lists.
                if (order.getDetail().getBuyer().getStatus() == OrderConstants.orderStatusCodes[4]) {
                    // 广播 待收货 这时发生刷新
                    AppState.getInstance().refreshAllOrders = true;
                    AppState.getInstance().refreshOrdersToDeliver = true;
                    AppState.getInstance().refreshOrdersToReceive = true;
                } else {
                    // 广播 其它 这时发生刷新
                    AppState.getInstance().refreshAllOrders = true;
                    AppState.getInstance().refreshFinishedOrders = true;
                    AppState.getInstance().refreshClosedOrders = true;
                }
                // Records the filter the page was opened with, then passes the order's new status
                // to updateOrderStatus together with the list position.
                AppState.getInstance().lastOrderStatus = orderStatus;
                AppState.getInstance().updateOrderStatus(listPosition, orderNo, curOrderStatus);
            }
        } else {

            // Nothing is loaded yet. The request's last argument is false here, while reloads and
            // actions pass true. When the manager notifies, update() comes back into this method.
            this.showLoading(loadingView);
            this.hideContent();
            if (dataManager != null) {
                dataManager.requestData(getActivity(), orderNo, shopNo, role, orderType,
                        orderStatus, searchKeyword, false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds this fragment to the periodic scheduler, so execute keeps updating the refund
        // countdown. onDestroyView removes it when the data manager is available.
        PeriodicTaskScheduler.getInstance().addTask(this);
    }

    /**
     * Fills every section of the page from this.orderInfo and does nothing when the detail or its
     * buyer part is null. Inside this method, orderStatus is the order's own status, not the list
     * filter. Each status branch below shows a different set of buttons and rows, and the refund
     * sign and button placement are worked out after those branches.
     */
    private void bindOrderDetail() {

        OrderDetailInfo orderInfo = this.orderInfo;
        if (orderInfo == null || orderInfo.getBuyer() == null) {
            return;
        }

        final OrderDetail orderDetail = orderInfo.getBuyer();
        int orderStatus = orderDetail.getStatus();
        // The contact row is hidden for a seller (role 1) on an order where isRefunded is true,
        // and for a buyer viewing orderType 1. It is shown in every other case.
        contactCustomerLayout
                .setVisibility(role == 1 && orderDetail.isRefunded()
                        || (role != 1 && orderType == 1) ? View.GONE
                        : View.VISIBLE);

        // The logistics entry and button are clickable only for delivery way 1 (express) in statuses [4],
        // [5] and [6].
        if (orderDetail.getQuantity() == 1
                && (orderStatus == OrderConstants.orderStatusCodes[4] || orderStatus == OrderConstants.orderStatusCodes[5] || orderStatus == OrderConstants.orderStatusCodes[6])) {
            // 物流信息：线上物流
            checkLogisticsButton.setVisibility(View.VISIBLE);// 查看物流
            // Reached only when getQuantity() returns 1 and the status is [4], [5] or [6]. Both
            // the express block and the button then open LogisticsDetailActivity through onClick.
            arrowImage.setVisibility(View.VISIBLE);
            expressInfoLayout.setOnClickListener(this);
            checkLogisticsButton.setOnClickListener(this);

        } else {
            checkLogisticsButton.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }

        // The delay-receipt button needs both isDeliver and status [4]. It is hidden in every
        // other case, so a rebind after a status change removes it.
        if (orderDetail.isDeliver() && OrderConstants.orderStatusCodes[4] == orderStatus) {
            // 显示延迟收货按钮
            delayReceiveButton.setVisibility(View.VISIBLE); // 延长收货
        } else {
            delayReceiveButton.setVisibility(View.GONE); // 延长收货
        }

        // Per their inline notes, getShopName, getPostFee and getBuyerMessage hold the goods
        // total, the post fee and the order source. The first two are passed on to the price edit
        // listener.
        final String goodsTotalPrice = orderDetail.getShopName(); // 商品总计
        final String postFeePrice = orderDetail.getPostFee(); // 运费
        final String orderSource = orderDetail.getBuyerMessage(); // 订单来源
        final DecimalFormat df = new DecimalFormat("##0.00");

        // Each time row is labelled with a string resource followed by its formatted timestamp.
        orderNumText.setText(getString(R.string.order_number_tip2) + orderDetail.getOrderNo());
        createTimeText.setText(getString(R.string.order_time_tip)
                + DateFormatter.formatDateTime(orderDetail.getCreateTime()));
        payTimeText.setText(getString(R.string.order_pay_time_tip)
                + DateFormatter.formatDateTime(orderDetail.getPayTime()));
        deliverTimeText
                .setText(getString(R.string.order_deliver_time_tip)
                        + DateFormatter.formatDateTime(orderDetail.getDeliveryTime()));
        // The close time label is a literal string rather than a resource, unlike the other time
        // rows.
        closeTimeText.setText("关闭时间: " + DateFormatter.formatDateTime(orderDetail.getCloseTime()));
        confirmTimeText.setText(getString(R.string.order_confirm_time_tip)
                + DateFormatter.formatDateTime(orderDetail.getConfirmTime()));
        // A timestamp of 0 hides its row. The text is still set above, so a row that becomes
        // visible later already shows the right value.
        createTimeText.setVisibility(orderDetail.getCreateTime() == 0 ? View.GONE : View.VISIBLE);
        payTimeText.setVisibility(orderDetail.getPayTime() == 0 ? View.GONE : View.VISIBLE);
        deliverTimeText.setVisibility(orderDetail.getDeliveryTime() == 0 ? View.GONE : View.VISIBLE);
        closeTimeText.setVisibility(orderDetail.getCloseTime() == 0 ? View.GONE : View.VISIBLE);
        confirmTimeText.setVisibility(orderDetail.getConfirmTime() == 0 ? View.GONE : View.VISIBLE);

        // getRefuseReason supplies the pay method text. The row is hidden when that text is empty.
        if (!TextUtils.isEmpty(orderDetail.getRefuseReason())) {
            // 显示支付方式
            payChannelText.setText("支付方式: " + orderDetail.getRefuseReason());
            payChannelText.setVisibility(View.VISIBLE);
        } else {
            payChannelText.setVisibility(View.GONE);
        }

        // The source row starts hidden. It is shown only when there is a non-empty source and
        // either the viewer is a seller on an order that is refunded or popularized, or the viewer
        // is a buyer with any orderType other than 0.
        orderSourceText.setVisibility(View.GONE);
        if ((role == 1 && (orderDetail.isRefunded() || orderDetail.isPopularize()))
                || (role != 1 && orderType != 0)) {
            if (!TextUtils.isEmpty(orderSource)) {
                orderSourceText.setVisibility(View.VISIBLE);
                orderSourceText.setText("订单来源: ");
                orderSourceText.append(orderSource);
            }
        }

        // The status name always comes from the seller tables, whatever the role.
        StringBuffer statusName = new StringBuffer(OrderConstants.getNameByInteger(orderStatus,
                OrderConstants.sellerStatusCodes, OrderConstants.sellerStatusNames));
        statusText.setText(statusName);

        // 将物流信息设置为默认
        findView(R.id.expressInfoLayout).setVisibility(View.GONE);
        expressInfoText1.setVisibility(View.GONE);
        expressInfoText2.setVisibility(View.GONE);
        closeOrderButton.setVisibility(View.GONE);
        editPriceButton.setVisibility(View.GONE);
        deliverGoodsButton.setVisibility(View.GONE);
        if (OrderConstants.orderStatusCodes[7] == orderStatus) {
            // Closed order (status [7]). getPurchaserNick supplies the close reason, and the row
            // is hidden when it is empty, so a visible row always has a real reason.
            closeReasonText.setVisibility(View.VISIBLE);
            closeReasonText.setText("关闭原因: "
                    + (TextUtils.isEmpty(orderDetail.getPurchaserNick()) ? "未知" : orderDetail
                    .getPurchaserNick()));
            closeReasonText.setVisibility(TextUtils.isEmpty(orderDetail.getPurchaserNick()) ? View.GONE
                    : View.VISIBLE);

            // This visibility is reset by the refund-sign block after the status branches, which
            // decides the final state.
            refundedSignText.setVisibility(orderDetail.isRefundable() ? View.VISIBLE : View.GONE);

        } else if (OrderConstants.orderStatusCodes[2] == orderStatus) {
            // 初始化发货按钮
            if (orderDetail.isDeliver()) {
                // Status [2] with isDeliver: the deliver button gets the emphasis style, and
                // PayClickListener receives this detail to start delivery.
                deliverGoodsButton.setVisibility(View.VISIBLE);
                deliverGoodsButton.setText(R.string.send_goods); // 发货
                deliverGoodsButton.setBackgroundResource(R.drawable.unit_selector_list_btn_emphasis_small_radius);
                deliverGoodsButton.setTextColor(getActivity().getResources().getColorStateList(
                        R.color.unit_selector_text_list_btn_emphasis));
                deliverGoodsButton.setOnClickListener(new PayClickListener(this, orderDetail));

                // The close button appears next to deliver only for pay on delivery (payWay 3).
                if (orderDetail.getPayWay() == 3) {
                    // With payWay 3, a close button is placed next to the deliver button. Its
                    // clicks go to ActionClickListener.
                    closeOrderButton.setVisibility(View.VISIBLE);
                    closeOrderButton.setText(R.string.close_order);
                    closeOrderButton.setOnClickListener(new ActionClickListener(this));
                }
            }

        } else if (OrderConstants.orderStatusCodes[4] == orderStatus
                || OrderConstants.orderStatusCodes[5] == orderStatus
                || OrderConstants.orderStatusCodes[6] == orderStatus
                || (orderStatus == 20 && orderDetail.getRefundStatus() == 1)
        ) {
            // The confirm row is shown for status [6], and for status [4] when the refund status
            // is not 0. For [4] its text is replaced by the auto-confirm countdown, while for [6]
            // it keeps the confirm time set above.
            if ((OrderConstants.orderStatusCodes[4] == orderStatus && orderDetail.getRefundStatus() != 0)
                    || OrderConstants.orderStatusCodes[6] == orderStatus
                    ) {
                // 待收货、已完成状态显示成交时间
                if (OrderConstants.orderStatusCodes[4] == orderStatus
                        && orderDetail.getRefundStatus() != 0) {
                    // 待收货的订单，当没有退款中时和退款关闭时，显示自动确认收货时间
                    CharSequence confirmTime = getResources().getText(
                            R.string.order_auto_confirm_time_tip)
                            + DateFormatter.formatTimeSpan(System.currentTimeMillis(),
                            orderDetail.getAutoReceiveTime()); // 自动确认收货时间
                    // Colours only the countdown part, from the end of the tip prefix to the end.
                    // For example, an 8-character tip plus a 6-character span gives orange text
                    // from index 8 to 14.
                    SpannableString spanStr = new SpannableString(confirmTime);
                    // 设置提示之后的时间文字颜色
                    spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_orange)),
                            getResources().getText(R.string.order_auto_confirm_time_tip).length(),
                            confirmTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    confirmTimeText.setText(spanStr);
                }
                confirmTimeText.setVisibility(View.VISIBLE);
            }
            // One ForegroundColorSpan object is reused for each piece of delivery text below.
            int highlight = getResources().getColor(R.color.text_dark_gray);

            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highlight);// 很深的灰色高亮颜色
            // The block is hidden when both fields used by its mode are empty: id and name for
            // mode [1], phone and avatar URL for mode [2], email and address for mode [0]. Any
            // other mode, or a null contact, leaves the block as it was reset above.
            ContactCard contact = orderDetail.getDeliveryInfo();
            if (contact != null) {
                int deliveryMode = contact.getType();
                // 对应配送方式的信息为空时，不显示物流信息
                if ((TextUtils.isEmpty(contact.getId()) && TextUtils.isEmpty(contact.getName()) && OrderConstants.deliveryModeCodes[1] == deliveryMode)
                        || (TextUtils.isEmpty(contact.getPhone())
                        && TextUtils.isEmpty(contact.getAvatarUrl()) && OrderConstants.deliveryModeCodes[2] == deliveryMode)
                        || (TextUtils.isEmpty(contact.getEmail())
                        && TextUtils.isEmpty(contact.getAddress()) && OrderConstants.deliveryModeCodes[0] == deliveryMode)
                ) {
                    // The divider is switched only in this branch, so in other statuses it keeps
                    // whatever state it already had.
                    findView(R.id.expressInfoDivider).setVisibility(View.GONE);
                    findView(R.id.expressInfoLayout).setVisibility(View.GONE);
                    expressInfoText1.setVisibility(View.GONE);
                    expressInfoText2.setVisibility(View.GONE);
                } else {
                    findView(R.id.expressInfoDivider).setVisibility(View.VISIBLE);
                    findView(R.id.expressInfoLayout).setVisibility(View.VISIBLE);
                    expressInfoText1.setVisibility(View.VISIBLE);
                    expressInfoText2.setVisibility(View.VISIBLE);
                    // 显示物流信息
                    if (OrderConstants.deliveryModeCodes[1] == deliveryMode) {
                        // 第三方物流
                        SpannableString ss = new SpannableString(contact.getId());
                        // Mode [1] fills the two lines from getId and getName, using the express
                        // company and express number formats.
                        ss.setSpan(highlightSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        expressInfoText1.setText(String.format(
                                getString(R.string.express_company_tip_format), ss.toString()));
                        ss = new SpannableString(contact.getName());
                        ss.setSpan(highlightSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        expressInfoText2.setText(String.format(
                                getString(R.string.express_num_tip_format), ss.toString()));
                    } else if (OrderConstants.deliveryModeCodes[2] == deliveryMode) {
                        // 卖家配送
                        SpannableString ss = new SpannableString(contact.getPhone());
                        // Mode [2] fills the two lines from getPhone and getAvatarUrl, using the
                        // deliverer name and deliverer phone formats.
                        ss.setSpan(highlightSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        expressInfoText1.setText(String.format(
                                getString(R.string.deliver_person_name_tip_format), ss.toString()));
                        ss = new SpannableString(contact.getAvatarUrl());
                        ss.setSpan(highlightSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        expressInfoText2.setText(String.format(
                                getString(R.string.deliver_person_phone_tip_format), ss.toString()));
                    } else if (OrderConstants.deliveryModeCodes[0] == deliveryMode) {
                        // 上门取货
                        SpannableString ss = new SpannableString(contact.getEmail());
                        // Mode [0] fills the two lines from getEmail and getAddress, using the
                        // receiver address and receiver phone formats.
                        ss.setSpan(highlightSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        expressInfoText1.setText(String.format(
                                getString(R.string.receiver_address_tip_format), ss.toString()));
                        ss = new SpannableString(contact.getAddress());
                        ss.setSpan(highlightSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        expressInfoText2.setText(String.format(
                                getString(R.string.receicer_phone_tip_format), ss.toString()));
                    }
                }
            }

        } else if (OrderConstants.orderStatusCodes[1] == orderStatus) {
            if (orderDetail.isDeliver()) {
                // Status [1] with isDeliver shows a close button handled by
                // SecondActionClickListener.
                closeOrderButton.setVisibility(View.VISIBLE);
                closeOrderButton.setText(R.string.close_order);
                closeOrderButton.setOnClickListener(new SecondActionClickListener(this));
            }
            if (orderDetail.isFreeShipping() && role == 1 && !orderDetail.isRefunded() && !orderDetail.isPopularize()) {
                // The price edit button needs four things: isFreeShipping, seller role, and
                // neither refunded nor popularized. Its listener gets the goods total and post fee
                // read earlier.
                editPriceButton.setVisibility(View.VISIBLE);
                editPriceButton.setText(R.string.edit_price); // 改价
                editPriceButton.setOnClickListener(new PriceSumClickListener(this, orderDetail, goodsTotalPrice,
                        postFeePrice));
            }
        } else if (20 == orderStatus) {
            // Status 20: the close reason row is shown only when isRefundable is true. The refund
            // sign set on the next lines is reset further down, like the one above.
            closeReasonText.setVisibility(View.VISIBLE);
            closeReasonText.setText("关闭原因: "
                    + (TextUtils.isEmpty(orderDetail.getPurchaserNick()) ? "未知" : orderDetail
                    .getPurchaserNick()));
            closeReasonText.setVisibility(orderDetail.isRefundable() && orderStatus == 20 ? View.VISIBLE
                    : View.GONE);
            refundedSignText.setVisibility(orderDetail.isRefundable() ? View.VISIBLE : View.GONE);
        }

        // Decides the final state of the refund sign after all status branches. 0 means a refund
        // is in progress and starts the countdown, 1 means the refund succeeded, 2 means it was
        // closed, and any other value leaves the sign hidden.
        refundTimeTipText.setVisibility(View.GONE);
        refundedSignText.setVisibility(View.GONE);
        if (orderDetail.getRefundStatus() == 0) {
            refundedSignText.setText("退款中");
            refundedSignText.setVisibility(View.VISIBLE);
            // At this point the refund status is 0, so updateRefundCountdown gets past its early
            // return as long as this.orderInfo is the detail just bound.
            updateRefundCountdown();
        } else if (orderDetail.getRefundStatus() == 1) {
            refundedSignText.setText("退款成功");
            refundedSignText.setVisibility(View.VISIBLE);
        } else if (orderDetail.getRefundStatus() == 2) {
            refundedSignText.setText("退款关闭");
            refundedSignText.setVisibility(View.VISIBLE);
        }

        ContactCard contact = orderDetail.getDeliveryInfo();
        if (contact != null) {
            int deliveryMode = contact.getType();
            // Modes [1] and [2] show their own names. Every other mode, [0] included, falls back
            // to name [0]. With a null contact the label keeps its previous text.
            deliverWayText.setText("");
            if (OrderConstants.deliveryModeCodes[1] == deliveryMode) {
                deliverWayText.setText(OrderConstants.deliveryModeNames[1]);
            } else if (OrderConstants.deliveryModeCodes[2] == deliveryMode) {
                deliverWayText.setText(OrderConstants.deliveryModeNames[2]);
            } else {
                deliverWayText.setText(OrderConstants.deliveryModeNames[0]);
            }
        }

        RelativeLayout.LayoutParams params = null;
        // If both close and deliver are visible and edit is hidden, close is placed left of
        // deliver. If close alone is visible, it is aligned to the parent's right edge.
        if (editPriceButton.getVisibility() != View.VISIBLE
                && closeOrderButton.getVisibility() == View.VISIBLE
                && deliverGoodsButton.getVisibility() == View.VISIBLE) {
            params = (RelativeLayout.LayoutParams) closeOrderButton.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, R.id.btnDeliveryGoods);
            closeOrderButton.setLayoutParams(params);
        } else if (editPriceButton.getVisibility() != View.VISIBLE
                && closeOrderButton.getVisibility() == View.VISIBLE) {
            params = (RelativeLayout.LayoutParams) closeOrderButton.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeOrderButton.setLayoutParams(params);
        }
        // 延长收货

        if (checkLogisticsButton.getVisibility() != View.VISIBLE
                && delayReceiveButton.getVisibility() == View.VISIBLE) {
            params = (RelativeLayout.LayoutParams) delayReceiveButton.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            delayReceiveButton.setLayoutParams(params);
        }

        findView(R.id.buyerInfoLayout).setVisibility(View.VISIBLE);
        // The receiver's name, phone and address come from getPaymentInfo. A null value leaves the
        // three texts as they were.
        ReceiverInfo payment = orderDetail.getPaymentInfo(); // 收货人信息
        if (payment != null) {
            buyerInfoText.setText("收货人: " + payment.getReceiverName());
            buyerPhoneText.setText(payment.getReceiverPhone());
            buyerAddressText.setText(payment.getReceiverAddress());

        }

        String buyerNote = orderDetail.getBuyerNote(); // 买家留言
        // An empty note shows the text "无" without touching visibility. A non-empty note makes the
        // divider, the tip and the text visible.
        if (TextUtils.isEmpty(buyerNote)) {
            buyerNoteText.setText("无");

        } else {
            findView(R.id.noteDivider).setVisibility(View.VISIBLE);
            findView(R.id.textBuyerNoteTip).setVisibility(View.VISIBLE);
            buyerNoteText.setVisibility(View.VISIBLE);
            buyerNoteText.setText(buyerNote);
        }

        // A new adapter is built on every bind, from the order's item list and mode 0, which
        // replaces the previous one.
        goodsAdapter = new GoodsListAdapter(getActivity(), orderDetail.getOrderItems(), 0);
        goodsListView.setAdapter(goodsAdapter);

        // Pay-on-delivery orders (payWay 3) never show the delivery block, overriding the status
        // branches above.
        if (orderDetail.getPayWay() == 3) {
            expressInfoLayout.setVisibility(View.GONE);
        }

        // Receives the fields role and orderType, not values taken from the detail.
        bindPriceInfo(orderDetail, role, orderType);

    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onResult(int code) {
        // Called when an order dialog finishes. The activity result is set unless the code is -1,
        // but the list flags are raised and updateOrderStatus receives the code in every case.
        resultCode = code;
        if (code != -1) {
            getActivity().setResult(code);
        }
        AppState.getInstance().refreshAllOrders = true;
        AppState.getInstance().refreshOrdersToDeliver = true;
        AppState.getInstance().refreshOrdersToReceive = true;
        AppState.getInstance().refreshClosedOrders = true;
        AppState.getInstance().lastOrderStatus = orderStatus;
        AppState.getInstance().updateOrderStatus(listPosition, orderNo, code);

        final OrderRequestManager dataManager = getOrderDataManager();
        if (dataManager != null) {
            // With filter 0, the order is re-requested with the refresh flag. With any other
            // filter, it is removed from the manager, because this list no longer holds it.
            if (orderStatus == 0) {
                updateOrderNo();
                showLoading(loadingView);
                hideContent();
                dataManager.requestData(getActivity(), orderNo, shopNo, role, orderType, orderStatus,
                        searchKeyword, true);
            } else {
                dataManager.removeOrder(orderNo);
                if (dataManager.getCount() == 0) {
                }
            }
        }
    }

    /**
     * Fills the price rows. A row is shown when its string is non-null and not exactly "0.00"; for
     * example, "0" or "0.0" still shows a row. Double.parseDouble throws on null or non-numeric
     * text, so the result, referee, post fee, getTotalIncome and getReceiverName values must hold
     * decimal strings whenever they are parsed.
     */
    private void bindPriceInfo(final OrderDetail orderDetail, final int role, int orderType) {

        final String postFeePrice = orderDetail.getPostFee(); // 运费
        final String Intergral = orderDetail.getIntegral(); // 积分抵价
        final String couponPrice = orderDetail.getSlcoinPrice();// 卡券抵值

        final String refundReason = orderDetail.getRefundReason(); // bestface币抵价
        final String adjustPrice = orderDetail.getReceiverName(); // 调整金额
        final String goodsTotalPrice = orderDetail.getShopName(); // 商品总计
        final String refereeFee = orderDetail.getShippingAddress(); // 佣金
        final String resultPrice = orderDetail.getPayChannel();// 实付金额
        final DecimalFormat df = new DecimalFormat("##0.00");
        findView(R.id.postFeePriceLayout).setVisibility(View.VISIBLE);// 配送费
        // The post fee row is always shown, whatever the role or status.
        postFeePriceText.setText(getString(R.string.suffix_rmb) + postFeePrice);
        ((TextView) findView(R.id.textResultPriceTip)).setText(orderDetail.getPayWay() == 3 ? "应付金额: " : "实付金额: ");

        // Seller on a closed, refunded order: only the highlighted amount is shown, and the
        // commission rows below are skipped because they sit in the else branch.
        if (role == 1
                && orderDetail.getStatus() == OrderConstants.orderStatusCodes[7]
                && orderDetail.isRefunded()) {
            // 卖家 关闭
            findView(R.id.resultPriceLayout).setVisibility(View.VISIBLE);
            resultPriceText.setText(highlightPrice(getString(R.string.suffix_rmb) + resultPrice, true));
        } else {
            // Seller on a refunded order: paid amount, commission spent and settlement. Settlement
            // is result minus referee fee when isDeliver, or also minus the post fee otherwise.
            // For example, 100.00, 5.00 and 8.00 give 95.00 when isDeliver and 87.00 when not.
            if (role == 1 && orderDetail.isRefunded()) {
                // 卖家 退款
                findView(R.id.resultPriceLayout).setVisibility(View.VISIBLE);
                resultPriceText.setText(getString(R.string.suffix_rmb) + resultPrice);

                findView(R.id.commissionRefereeLayout).setVisibility(View.VISIBLE);
                commissionTipText.setText("支出佣金: ");
                commissionRefereeText.setText(getString(R.string.suffix_rmb) + refereeFee);// 非关闭订单显示佣金

                findView(R.id.settlePriceLayout).setVisibility(View.VISIBLE);
                String settlePrice = orderDetail.isDeliver() ? df.format(Double.parseDouble(resultPrice)
                        - Double.parseDouble(refereeFee)) : df.format(Double.parseDouble(resultPrice)
                        - Double.parseDouble(refereeFee) - Double.parseDouble(postFeePrice));// 结算梆金

                settlePriceText.setText(highlightPrice(getString(R.string.suffix_rmb) + settlePrice, true));
            } else {
                // Every other case shows the goods total and then the optional deduction rows.
                findView(R.id.goodsTotalPriceLayout).setVisibility(View.VISIBLE);// 商品总计
                goodsTotalPriceText.setText(getString(R.string.suffix_rmb) + goodsTotalPrice);

                if (Intergral != null && !Intergral.equals("0.00")) {
                    integralCouponTipText.setText("积分抵价: ");
                    findView(R.id.integralPriceLayout).setVisibility(View.VISIBLE);
                    integralPriceText.setText(getString(R.string.suffix_rmb) + Intergral);
                }
                // Integral and coupon deductions share one row, so when both are non-zero the
                // coupon label and amount overwrite the integral ones.
                if (couponPrice != null && !couponPrice.equals("0.00")) {
                    integralCouponTipText.setText("优惠券抵价: ");
                    findView(R.id.integralPriceLayout).setVisibility(View.VISIBLE);
                    integralPriceText.setText(getString(R.string.suffix_rmb) + couponPrice);
                }
                if (refundReason != null && !refundReason.equals("0.00")) {
                    findView(R.id.bestfaceValuesPriceLayout).setVisibility(View.VISIBLE);
                    valuesPriceText.setText(getString(R.string.suffix_rmb) + refundReason);
                }
                if (adjustPrice != null && !adjustPrice.equals("0.00")) {
                    findView(R.id.adjustPriceLayout).setVisibility(View.VISIBLE);
                    adjustPriceText.setText(getString(R.string.suffix_rmb) + adjustPrice);
                }
                findView(R.id.resultPriceLayout).setVisibility(View.VISIBLE);
                // The amount is red and enlarged for a seller or a closed order, and plain for a
                // buyer on any other status.
                if (role == 1
                        || OrderConstants.orderStatusCodes[7] == orderDetail.getStatus()) {
                    // 卖家，关闭,实付金额加重,数字放大
                    resultPriceText.setText(highlightPrice(getString(R.string.suffix_rmb) + resultPrice, true));
                } else {
                    resultPriceText.setText(getString(R.string.suffix_rmb) + resultPrice);
                }
            }
            // Both values are parsed before the closed check, so they must be decimal text even
            // when the result is not shown.
            Double adjustPriceValue = Double.parseDouble(orderDetail.getTotalIncome()); // 佣金
            Double adjustPriceValues = Double.parseDouble(orderDetail.getReceiverName()); // 调整金额
            if (OrderConstants.orderStatusCodes[7] == orderDetail.getStatus()) {
                // 关闭订单,不显示佣金信息
                findView(R.id.commissionRefereeLayout).setVisibility(View.GONE);
            } else {
                // A buyer sees the sum of getTotalIncome and getReceiverName as commission. For
                // example, 3.50 plus 1.00 shows 4.50.
                if (role != 1) {
                    findView(R.id.commissionRefereeLayout).setVisibility(View.VISIBLE);
                    commissionTipText.setText("佣金");
                    commissionRefereeText.setText(highlightPrice(getString(R.string.suffix_rmb)
                            + df.format(adjustPriceValues + adjustPriceValue), true));// 非关闭订单显示佣金

                }
            }
        }

    }

    /**
     * 高亮显示
     *
     * @param isAmount 是否标红
     */
    private SpannableString highlightPrice(String orgStr, boolean isAmount) {
        // The size span is always applied at 1.25×. The red colour is added only when isAmount is
        // true, and both spans cover the whole text.
        SpannableString spText = new SpannableString(orgStr);
        if (isAmount) {
            spText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0,
                    spText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spText.setSpan(new RelativeSizeSpan(1.25f), 0, spText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spText;
    }

    @Override
    public void onReload() {
        // Triggered by the loading view's retry action. It forces a fresh request, and update()
        // rebinds the page once the manager notifies.
        showLoading(loadingView);
        hideContent();
        final OrderRequestManager dataManager = getOrderDataManager();
        if (dataManager != null) {
            dataManager.requestData(getActivity(), orderNo, shopNo, role, orderType, orderStatus, searchKeyword, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 comes from deliverGoods. Success needs RESULT_OK and a non-empty
        // "orderId" extra; any other result is ignored.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK
                && data != null && !TextUtils.isEmpty(data.getStringExtra("orderId"))) {
            // 发货成功

            this.resultCode = OrderConstants.orderStatusCodes[4];
            if (this.resultCode != -1) {
                getActivity().setResult(this.resultCode);
            }
            AppState.getInstance().refreshAllOrders = true;
            AppState.getInstance().refreshOrdersToDeliver = true;
            AppState.getInstance().refreshOrdersToReceive = true;
            AppState.getInstance().refreshClosedOrders = true;
            AppState.getInstance().refundChanged = true;
            AppState.getInstance().lastOrderStatus = orderStatus;
            // Makes the next bound refresh send the status-specific refresh flags and
            // updateOrderStatus.
            orderDelivered = true;

            // Re-requests the order for filter 0 and otherwise removes it, just as onResult does.
            // The orderDelivered flag set above is used when this page next binds the order.
            final OrderRequestManager dataManager = getOrderDataManager();
            if (dataManager != null) {
                if (orderStatus == 0) {
                    updateOrderNo();
                    showLoading(loadingView);
                    hideContent();
                    dataManager.requestData(getActivity(), orderNo, shopNo, role, orderType, orderStatus,
                            searchKeyword, true);
                } else {
                    dataManager.removeOrder(orderNo);
                    if (dataManager.getCount() == 0) {
                    }
                }
            }
        }
    }

    /**
     * @param orderId 订单ID
     * @param orderDeliverType 配送方式
     */
    void showDeliverDialog(final String orderId, final int orderDeliverType) {
        // orderInfo must not be null here because it is dereferenced. While a refund is in
        // progress (status 0), a confirm dialog comes first and its callback continues the
        // delivery. Otherwise delivery starts at once.
        if (orderInfo.getBuyer().getRefundStatus() == 0) {
            // 退款中，发货提示
            new DialogUtils.DialogBuilder(getActivity())
                    .setContent(
                            getResources().getString(R.string.send_goods_for_refuse_refund))
                    .setLeftText("取消").setRightText("发货")
                    .setListener(new ConfirmDialogCallback(this, orderId, orderDeliverType))
                    .build().show();
        } else {
            deliverGoods(orderId, orderDeliverType);
        }
    }

    final void deliverGoods(final String orderId, final int orderDeliverType) {
        // Delivery mode [0] needs only a confirm dialog. Every other mode opens
        // DeliverGoodsActivity with the order id and mode, and the outcome comes back through
        // onActivityResult with code 110.
        if (orderDeliverType == OrderConstants.deliveryModeCodes[0]) {
            // 上门取货时，显示确认对话框，其它配送方式跳转发货页面
            showSelfPickupDialog(orderId);
        } else {
            Bundle b = new Bundle();
            b.putString("orderId", orderId);
            b.putInt("orderDeliverType", orderDeliverType);
            Intent it = new Intent(getActivity(), DeliverGoodsActivity.class);
            it.putExtras(b);
            // 发货页面的请求码
            startActivityForResult(it, 110);
        }

    }

    private void showSelfPickupDialog(final String orderId) {
        // The dialog's "发货" side is handled by DeliverDialogCallback, which receives this fragment
        // and the order id.
        new DialogUtils.DialogBuilder(getActivity())
                .setContent("配送方式：上门自取")
                .setLeftText("取消")
                .setRightText("发货")
                .setListener(new DeliverDialogCallback(this, orderId))
                .build().show();
    }

    private void showContent() {
        // The scroll view and the status bar are always switched together. hideContent uses
        // INVISIBLE, so both keep their space in the layout.
        scrollView.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.VISIBLE);
    }

    protected void hideContent() {
        scrollView.setVisibility(View.INVISIBLE);
        statusLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Called by the data manager. A String payload is an order number, and only a match with
        // this page's orderNo triggers a refresh. Any other payload, null included, first re-reads
        // the order number, because positions may have shifted, and then refreshes.
        LogUtils.log(getClass(), "update :" + data);

        if (data != null && data instanceof String) {
            final String changedOrderNo = (String) data;
            if (orderNo != null && orderNo.equals(changedOrderNo)) {
                refreshOrderDetail();
            }
        } else {
            updateOrderNo();
            refreshOrderDetail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The observer and the periodic task are removed only when the data manager is still
        // available.
        final OrderRequestManager dataManager = getOrderDataManager();
        if (dataManager != null) {
            dataManager.removeObserver(this);
            PeriodicTaskScheduler.getInstance().removeTask(this);
            Log.d(getClass().getSimpleName(), "onDestroyView : " + pageIndex);
        }
    }

    /**
     * Only acts while a refund is in progress. Before the deadline it shows the remaining time.
     * After the deadline it refreshes the order, but at most once every 30 seconds. Text changes
     * go through runOnUiThread because the scheduler may call this from another thread.
     */
    public void updateRefundCountdown() {
        if (orderInfo == null || orderInfo.getBuyer().getRefundStatus() != 0) {
            return;
        }

        // 退款中时，显示剩余时间
        final Long refundOutTime = orderInfo.getBuyer().getRefundOutTime();
        if (System.currentTimeMillis() < refundOutTime) {
            String timeSpan = DateFormatter.formatTimeSpan(System.currentTimeMillis(),
                    refundOutTime.longValue()); // 退款超时时间
            String tip = String.format(getString(R.string.order_detail_refund_time_tip), timeSpan);
            SpannableString spanStr = new SpannableString(tip);
            // 剩余时间从第 3 个字符开始高亮
            spanStr.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.text_yellow_ff7531)),
                    3, timeSpan.length() + 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (getActivity() != null) {
                getActivity().runOnUiThread(new SpannableTextSetter(this, spanStr));
            }
        } else if (System.currentTimeMillis() >= refundOutTime
                && System.currentTimeMillis() >= this.lastRefreshTime + 30 * 1000) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new OrderDetailRefresher(this));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A refund page visit sets this flag. The order is then fully re-requested, and the
        // countdown updates after rebinding.
        if (pendingReload) {
            pendingReload = false;
            updateOrderNo();
            showLoading(loadingView);
            hideContent();
            final OrderRequestManager dataManager = getOrderDataManager();
            if (dataManager != null) {
                dataManager.requestData(getActivity(), orderNo, shopNo, role, orderType,
                        orderStatus, searchKeyword, true);
            }
        } else {
            updateRefundCountdown();
        }
    }

    @Override
    public void execute() {
        // Runs on each scheduler tick while the task is registered.
        updateRefundCountdown();
    }

    final OrderRequestManager getOrderDataManager() {
        // The manager exists only when the host is OrderDetailPagerActivity. Callers in this class
        // check for null and skip their work in that case.
        return getActivity() instanceof OrderDetailPagerActivity ? ((OrderDetailPagerActivity)getActivity()).getRepository() : null;
    }

    @Override
    public void onClick(View v) {
        // Each case checks orderInfo before use, because clicks can arrive before the first load
        // or after a failed one.
        switch (v.getId()) {
            case R.id.textRefundedSign:
                // 退款详情
                if (orderInfo == null) {
                    break;
                }
                // Opening the refund page while a refund is in progress makes onResume re-request
                // the order on return.
                if (orderInfo.getBuyer().getRefundStatus() == 0) {
                    // 退款需要设置前台刷新
                    pendingReload = true;
                }

                // Uses the detail's own refund URL when there is one. Otherwise it builds a path
                // from shopNo and the order number. In both cases ServerConfig.toWapUrl turns it
                // into the web address.
                if (!TextUtils.isEmpty(orderInfo.getBuyer().getRefundUrl())) {
                    WebViewActivity.open(
                            getContext(),
                            null,
                            ServerConfig.toWapUrl(orderInfo.getBuyer().getRefundUrl()),
                            false);
                } else {
                    WebViewActivity.open(
                            getContext(),
                            null,
                            ServerConfig.toWapUrl("/wap/" + shopNo
                                    + "/trade/refund/sellerViewRefund.htm?orderNo="
                                    + orderInfo.getBuyer().getOrderNo()), false);
                }
                break;
            case R.id.chatLayout:
                // 聊天
                if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getBuyerLoginAccount())) {
                    // Chat opens only when the buyer login account is non-empty, converted to a
                    // chat id by XmppChatHelper.
                    ChatActivity.start(getActivity(), XmppChatHelper.toJid(orderInfo.getBuyerLoginAccount()));
                }

                break;
            case R.id.callLayout:
                if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getBuyerPhone())) {
                    // Dialling needs a non-empty buyer phone.
                    ActivityLauncher.dial(getActivity(), orderInfo.getBuyerPhone());
                }
                break;
            case R.id.btnDelayReceive:
                // 延长收货
                if (orderInfo != null) {
                    // After the delay dialog finishes, RefreshAfterActionCallback receives this
                    // fragment.
                    OrderDialogs.showDelayReceiveDialog(getActivity(), orderInfo.getBuyer(),
                            new RefreshAfterActionCallback(OrderDetailFragment.this));
                }
                break;
            case R.id.expressInfoLayout:
                // The express block and the check-logistics button open the same logistics page
                // for the order number.
                if (orderInfo != null) {
                    // 查看物流
                    Intent it = new Intent(getActivity(), LogisticsDetailActivity.class);
                    it.putExtra("orderNo", orderInfo.getBuyer().getOrderNo());
                    startActivity(it);
                }
                break;
            case R.id.btnCheckLogistics:
                if (orderInfo != null) {
                    // 查看物流
                    Intent it = new Intent(getActivity(), LogisticsDetailActivity.class);
                    it.putExtra("orderNo", orderInfo.getBuyer().getOrderNo());
                    startActivity(it);
                }
                break;
        }
    }
}
