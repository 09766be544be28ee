/*
 * Fetches one order by id and shop number and renders it as a detail page. The starter methods put
 * the extras that loadExtras reads. loadOrder posts to an endpoint chosen by role and parses the
 * reply into OrderInfo. renderOrder then sets the logistics entry, status text, status-dependent
 * buttons, delivery info, receiver, remark and item list, and showDetails fills the money rows.
 * Because every view starts hidden or is reset first, the same render can rerun on reload:
 * onResultCode records a result code for the caller and loads the order again. A pending request
 * is cancelled when the screen is destroyed.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import android.app.Dialog;
import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.adapter.OrderItemAdapter;
import com.evsaza.bestface.adapter.OrderItemClickListener;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.bestface.model.OrderItem;
import com.evsaza.bestface.model.OrderItemInfo;
import com.evsaza.bestface.model.ReceiverInfo;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.util.OrderActionListener;
import com.evsaza.bestface.view.LinearListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener, OrderItemClickListener, OrderActionListener {

  /**
   * These keys are shared by the two starters and loadExtras; a key renamed on one side only is
   * read back as its default.
   */
  public static final String EXTRA_LIST_POSITION = "orderListPosition";
  public static final String EXTRA_ORDER_STATUS = "orderStatus";
  public static final String EXTRA_ID = "orderId";
  public static final String EXTRA_ROLE = "role";
  public static final String EXTRA_TYPE = "orderType";
  public static final String EXTRA_PROMOTE = "isPromote";
  public static final String EXTRA_SHOP_NO = "shopNo";

  /**
   * Filled from extras in loadExtras. orderStatus and listPosition are only supplied by
   * startOrderDetailFromList; with startOrderDetail, Bundle.getInt returns 0 for them.
   */
  int orderStatus;
  int listPosition;
  String orderId;
  /**
   * role 1 selects the order endpoint and the seller-side rules in renderOrder and showDetails;
   * any other value takes the sub-order path.
   */
  int role;
  int orderType;
  private boolean promote;
  private String shopNo;

  private TextView orderNoText;
  private TextView createTimeText;
  private Button primaryButton;
  private Button secondaryButton;
  private TextView orderStatusText;
  private TextView firstInfoText;
  private TextView secondInfoText;
  private TextView receiverText;
  private TextView remarkText;
  private TextView sourceText;
  LinearListView itemList;

  private TextView stateHintText;
  private TextView orderAmountText;
  private TextView discountLabel;
  private TextView paymentText;
  private TextView discountText;
  private TextView shippingText;
  private TextView freightText;
  private TextView totalText;
  private TextView receiverPhoneText;
  private TextView receiverAddressText;
  private TextView commissionText;
  private TextView netText;
  private TextView commissionLabel;
  private Button actionButton;
  private ImageView actionIcon;
  private LinearLayout rootLayout;
  private View actionRow;

  private OrderItemAdapter adapter;

  /**
   * Kept so onDestroy can cancel a load that is still pending.
   */
  private Request<?> request;

  /**
   * Set in renderOrder from the loaded order; the item click listener indexes into it, so it must
   * match the list the adapter shows.
   */
  private List items;

  /**
   * -1 means no result code has been set for the caller; onResultCode replaces it.
   */
  private int pendingResult = -1;

  /**
   * Launches with request code 1, so the caller gets any code passed to setResult in onResultCode.
   */
  public static void startOrderDetail(Activity activity, String orderId, int type, int role, boolean isPromote,
      String shopNo) {
    Bundle extras = new Bundle();
    extras.putString(EXTRA_ID, orderId);
    extras.putInt(EXTRA_TYPE, type);
    extras.putInt(EXTRA_ROLE, role);
    extras.putBoolean(EXTRA_PROMOTE, isPromote);
    extras.putString(EXTRA_SHOP_NO, shopNo);
    ActivityLauncher.startForResult(activity, OrderDetailActivity.class, extras, 1);
  }

  /**
   * Same launch as startOrderDetail, plus the list status and row position.
   */
  public static void startOrderDetailFromList(Activity activity, int orderStatus, int listPosition, String orderId, int type, int role,
      boolean isPromote, String shopNo) {
    Bundle extras = new Bundle();
    extras.putInt(EXTRA_ORDER_STATUS, orderStatus);
    extras.putInt(EXTRA_LIST_POSITION, listPosition);
    extras.putString(EXTRA_ID, orderId);
    extras.putInt(EXTRA_TYPE, type);
    extras.putInt(EXTRA_ROLE, role);
    extras.putBoolean(EXTRA_PROMOTE, isPromote);
    extras.putString(EXTRA_SHOP_NO, shopNo);
    ActivityLauncher.startForResult(activity, OrderDetailActivity.class, extras, 1);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleTextById(R.string.trade_detail);
    setContentView(R.layout.activity_order_detail);

    // Must run before loadOrder, which reads orderId, shopNo and role. findViews must also run
    // first, because the response is rendered into the bound views.
    loadExtras();

    findViews();

    loadOrder(false);
  }

  /**
   * With no extras the fields keep their defaults: orderId null and role 0, which picks the
   * sub-order endpoint.
   */
  private void loadExtras() {
    Bundle bundle = getIntent().getExtras();
    if (bundle == null) return;
    orderId = bundle.getString(EXTRA_ID, "");
    orderType = bundle.getInt(EXTRA_TYPE);
    role = bundle.getInt(EXTRA_ROLE);
    promote = bundle.getBoolean(EXTRA_PROMOTE);
    shopNo = bundle.getString(EXTRA_SHOP_NO);
    orderStatus = bundle.getInt(EXTRA_ORDER_STATUS);
    listPosition = bundle.getInt(EXTRA_LIST_POSITION);
  }

  /**
   * The logistics icon and button start hidden; renderOrder shows them only for shipping orders at
   * statuses 3 to 5.
   */
  private void findViews() {
    rootLayout = (LinearLayout) findViewById(R.id.root_layout);
    orderNoText = (TextView) findViewById(R.id.tv_order_detail_orderno);
    createTimeText = (TextView) findViewById(R.id.tv_order_detail_order_date);
    primaryButton = (Button) findViewById(R.id.btn_order_detail_primary);
    secondaryButton = (Button) findViewById(R.id.btn_order_detail_secondary);
    orderStatusText = (TextView) findViewById(R.id.tv_order_state);
    firstInfoText = (TextView) findViewById(R.id.tv_order_detail_state_info_1);
    secondInfoText = (TextView) findViewById(R.id.tv_order_detail_state_info_2);
    receiverText = (TextView) findViewById(R.id.textView14);
    receiverPhoneText = (TextView) findViewById(R.id.textView15);
    receiverAddressText = (TextView) findViewById(R.id.textView16);
    remarkText = (TextView) findViewById(R.id.tv_order_detail_remark);
    itemList = (LinearListView) findViewById(R.id.listView1);
    sourceText = (TextView) findViewById(R.id.tv_order_source);

    stateHintText = (TextView) findViewById(R.id.tv_order_state_hint);
    paymentText = (TextView) findViewById(R.id.tv_order_pay_money);
    orderAmountText = (TextView) findViewById(R.id.tv_order_detail_amount);
    discountText = (TextView) findViewById(R.id.tv_order_detail_discount);
    shippingText = (TextView) findViewById(R.id.tv_order_detail_shipping);
    discountLabel = (TextView) findViewById(R.id.tv_order_detail_label_discount);
    freightText = (TextView) findViewById(R.id.tv_order_detail_freight);
    totalText = (TextView) findViewById(R.id.tv_order_detail_total);
    commissionText = (TextView) findViewById(R.id.tv_order_detail_commission);
    netText = (TextView) findViewById(R.id.tv_order_detail_net);
    commissionLabel = (TextView) findViewById(R.id.tv_order_detail_label_commission);
    actionButton = (Button) findViewById(R.id.btn_order_detail_action);
    actionRow = findViewById(R.id.rlyt_order_state_info);
    actionIcon = (ImageView) findViewById(R.id.tv_order_state_info_action);
    actionIcon.setVisibility(View.GONE);
    actionButton.setVisibility(View.GONE);

    itemList.setOnItemClickListener(new LinearListView.ItemClickListener() {
      @Override
      public void onItemClick(View view, int index) {
        // The index matches the position in items because the adapter is built from the same
        // order's item list.
        openItemUrl(index, (OrderItem) items.get(index));
      }
    });
  }

  /**
   * action is passed unchanged to the response hook. A JSON put failure is only logged, and the
   * request is still sent with whatever fields were set.
   */
  private void loadOrder(final boolean action) {
    showLoading();
    JSONObject param = new JSONObject();
    try {
      param.put("orderId", orderId);
      param.put("shopNo", shopNo);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String url = null;
    // Role 1 reads the whole order; every other role reads the sub-order detail.
    if (role == 1) {
      url = ServerConfig.toApiUrl("/ass/order/detail.json");
    } else {
      url = ServerConfig.toApiUrl("/ass/subOrder/detail.json");
    }

    request = HttpClient.request(url, param, new HttpResponseHooker(this, true, action) {
      @Override
      public void success(Object result) {
        OrderInfo order = null;
        try {
          // The result is parsed from its string form. A parse failure is reported as the standard
          // error through fail, and nothing is rendered.
          order = OrderInfo.fromJson(new JSONObject(result.toString()));
        } catch (JSONException e) {
          fail(LPError.getStdError());
          return;
        }
        renderOrder(order);
      }
    }, true, false, true);
  }

  private void renderOrder(final OrderInfo order) {
    if (order == null) return;

    // The logistics entry appears only for ship type 1 at the statuses in sellerStatusCodes[3..5]. The
    // row and the button open the same logistics screen.
    if (order.getShipType() == 1 && (OrderConstants.sellerStatusCodes[3] == order.getStatus() || OrderConstants.sellerStatusCodes[4] == order.getStatus()
        || OrderConstants.sellerStatusCodes[5] == order.getStatus())) {
      actionButton.setVisibility(View.VISIBLE);
      actionIcon.setVisibility(View.VISIBLE);
      actionRow.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          OrderLogisticActivity.startOrderLogistic(OrderDetailActivity.this, order.getOrderNo(), shopNo);
        }
      });
      actionButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          OrderLogisticActivity.startOrderLogistic(OrderDetailActivity.this, order.getOrderNo(), shopNo);
        }
      });
    } else {
      actionButton.setVisibility(View.GONE);
      actionIcon.setVisibility(View.GONE);
    }

    order.getTotal();
    // Despite its name, orderNo holds the pay money string; it reaches CloseOrderActivity.start as
    // the fourth argument.
    final String orderNo = order.getPayMoney();
    final String orderAmount = order.getOrderAmount();
    String sourceString = order.getSource();
    DecimalFormat format = new DecimalFormat("##0.00");

    orderNoText.setText(getString(R.string.order_no) + order.getOrderNo());
    createTimeText.setText(getString(R.string.order_time) + formatTime(order.getCreateTime()));
    sourceText.setVisibility(View.GONE);
    // Example: role 1 with a promoted order and a non-empty source shows the line; role 2 with
    // orderType 0 leaves it hidden whatever the source.
    if (((role == 1 && (order.isPromoted() || order.isDistributed())) || (role != 1 && orderType != 0)) && !TextUtils.isEmpty(sourceString)) {
      sourceText.setVisibility(View.VISIBLE);
      sourceText.setText("订单来源：");
      sourceText.append(sourceString);
    }

    int status = order.getStatus();

    // The display name is looked up in parallel code and name arrays by the order status.
    StringBuffer statusBuffer = new StringBuffer(OrderConstants.getNameByInteger(status, OrderConstants.sellerStatusCodes, OrderConstants.sellerStatusNames));
    orderStatusText.setText(statusBuffer);
    // Every status-dependent view is hidden first, so a rerender after onResultCode shows no
    // buttons or info left over from the previous status.
    findViewById(R.id.rlyt_order_state_info).setVisibility(View.GONE);
    firstInfoText.setVisibility(View.GONE);
    secondInfoText.setVisibility(View.GONE);

    primaryButton.setVisibility(View.GONE);
    secondaryButton.setVisibility(View.GONE);

    // sellerStatusCodes[6] gets no action buttons and no state info.
    if (OrderConstants.sellerStatusCodes[6] != status) {
      // At status [2] only a paid order gets the green complain/refund button.
      if (OrderConstants.sellerStatusCodes[2] == status && order.isPaid()) {
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(R.string.complain_refund);
        primaryButton.setBackgroundResource(R.drawable.order_button_green_bg);
        primaryButton.setTextColor(getResources().getColor(R.color.common_green));
        primaryButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Passes the status of the loaded order.
            OrderComplainRefundAddActivity.startOrderComplainRefundAdd(OrderDetailActivity.this, order.getOrderNo(), order.getStatus(), orderStatusText.getText()
                .toString());
          }
        });
      } else if (OrderConstants.sellerStatusCodes[3] == status || OrderConstants.sellerStatusCodes[4] == status || OrderConstants.sellerStatusCodes[5] == status) {
        // At statuses 3 to 5 the two info lines are shown in orange. Delivery mode 1 shows the
        // info and extra text, mode 2 shows the shipping number and phone with labels, and any
        // other mode shows the confirm and pay times. When stateInfo is null the lines are made
        // visible but keep their earlier text.
        findViewById(R.id.textView222).setVisibility(View.VISIBLE);
        findViewById(R.id.rlyt_order_state_info).setVisibility(View.VISIBLE);
        firstInfoText.setVisibility(View.VISIBLE);
        secondInfoText.setVisibility(View.VISIBLE);
        // One span instance colours all four strings; each is spanned over its full length.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        OrderItemInfo info = order.getStateInfo();
        if (info != null) {
          int infoType = info.getType();
          if (OrderConstants.deliveryModeCodes[1] == infoType) {
            SpannableString spannableString = new SpannableString(info.getInfoText());
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstInfoText.setText(spannableString);

            spannableString = new SpannableString(info.getExtraText());
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondInfoText.setText(spannableString);
          } else if (OrderConstants.deliveryModeCodes[2] == infoType) {
            SpannableString spannableString = new SpannableString(info.getShippingNo());
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstInfoText.setText(getString(R.string.l_shipping_no));
            firstInfoText.append(spannableString);

            spannableString = new SpannableString(info.getShippingPhone());
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondInfoText.setText(getString(R.string.l_shipping_phone));
            secondInfoText.append(spannableString);
          } else {
            SpannableString spannableString = new SpannableString(info.getConfirmTime());
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            firstInfoText.setText(getString(R.string.l_confirm_time));
            firstInfoText.append(spannableString);

            spannableString = new SpannableString(info.getPayTime());
            spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            secondInfoText.setText(getString(R.string.l_pay_time));
            secondInfoText.append(spannableString);
          }
        }
      } else if (OrderConstants.sellerStatusCodes[1] == status) {
        // This button passes the orderId extra rather than the loaded order number, and finishes
        // this screen after launching.
        if (order.isPaid()) {
          primaryButton.setVisibility(View.VISIBLE);
          primaryButton.setText(R.string.order_detail_unpaid_action);
          primaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              OrderComplainRefundAddActivity.startOrderComplainRefundAdd(OrderDetailActivity.this, orderId, order.getStatus(), orderStatusText
                  .getText().toString());
              finish();
            }
          });
        }

        // The close button appears only for role 1 on a closable order that is neither promoted
        // nor distributed.
        if (order.canClose() && role == 1 && !order.isPromoted() && !order.isDistributed()) {
          secondaryButton.setVisibility(View.VISIBLE);
          secondaryButton.setText(R.string.close_order);
          secondaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // Starts with the promote notice; the distributer notice replaces it for a
              // distributed order.
              int noticeRes = R.string.close_order_notice_promote;

              if (order.isDistributed()) {
                noticeRes = R.string.close_order_notice_distributer;
              } else if (order.isPromoted()) {
                noticeRes = R.string.close_order_notice_promote;
              }

              Dialog dialog = new DialogUtils.DialogBuilder(OrderDetailActivity.this)
                  .setTitle(getString(R.string.close_order)).setContent(getString(noticeRes))
                  .setLeftText(getString(R.string.btn_cancel)).setRightText(getString(R.string.btn_ok))
                  .setListener(new DialogUtils.ButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int index) {
                      dialog.dismiss();
                      // Index 1 is the right (OK) button. The dialog is dismissed first, then the
                      // close screen opens and this screen finishes. Cancel only dismisses.
                      if (index == 1) {
                        CloseOrderActivity.start(OrderDetailActivity.this, order, orderId, orderNo, orderAmount);
                        finish();
                      }
                    }
                  }).build();
              // Not cancelable, so only the two buttons can close it.
              dialog.setCancelable(false);
              dialog.show();
            }
          });
        }
      }
    }

    // Any info type other than deliveryModeCodes[1] or [2] uses name 0.
    OrderItemInfo info = order.getStateInfo();
    // With no stateInfo the hint keeps its layout text.
    if (info != null) {
      int infoType = info.getType();
      if (OrderConstants.deliveryModeCodes[1] == infoType) {
        stateHintText.setText(OrderConstants.deliveryModeNames[1]);
      } else if (OrderConstants.deliveryModeCodes[2] == infoType) {
        stateHintText.setText(OrderConstants.deliveryModeNames[2]);
      } else {
        stateHintText.setText(OrderConstants.deliveryModeNames[0]);
      }
    }

    // With the secondary button hidden, addRule(LEFT_OF, 0) clears the anchor to it and the
    // primary button moves to the parent's right edge, taking its place.
    if (secondaryButton.getVisibility() != View.VISIBLE) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
      params.addRule(RelativeLayout.LEFT_OF, 0);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      primaryButton.setLayoutParams(params);
    }

    // The receiver section is always shown; its fields are filled only when the order has receiver
    // info.
    findViewById(R.id.llyt_receiver).setVisibility(View.VISIBLE);
    ReceiverInfo receiverInfo = order.getReceiver();
    if (receiverInfo != null) {
      receiverText.setText("收货人: " + receiverInfo.getReceiverName());
      receiverPhoneText.setText(receiverInfo.getReceiverPhone());
      receiverAddressText.setText(receiverInfo.getReceiverAddress());
    }

    String tmpRemark = order.getRemark();
    // An empty remark shows "无" without revealing the remark label and container; a non-empty
    // remark reveals both.
    if (TextUtils.isEmpty(tmpRemark)) {
      remarkText.setText("无");
    } else {
      findViewById(R.id.textView2).setVisibility(View.VISIBLE);
      findViewById(R.id.relativeLayout1).setVisibility(View.VISIBLE);
      remarkText.setVisibility(View.VISIBLE);
      remarkText.setText(tmpRemark);
    }
    items = order.getItems();

    adapter = new OrderItemAdapter(this, order.getItems(), 0);
    adapter.setItemClickListener(this);
    // Both this adapter listener and the LinearListView listener from findViews are active.
    itemList.setAdapter(adapter);

    // Money rows are filled after the rest of the page, using the role and orderType read from the
    // extras.
    showDetails(order, role, orderType);
  }

  /**
   * Treats time as epoch milliseconds and formats it in the default time zone, with two spaces
   * between the date and the time.
   */
  private String formatTime(long time) {
    Date date = new Date(time);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    String out = format.format(date);
    return out;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A cancelled request delivers no response, so nothing renders into the destroyed screen.
    if (request != null && !request.isCanceled()) request.cancel();
  }

  /**
   * Any code other than -1 becomes this screen's result for request code 1. The order is then
   * reloaded with action true, so the page reflects the change.
   */
  @Override
  public void onResultCode(int code) {
    pendingResult = code;
    if (pendingResult != -1) setResult(code);

    loadOrder(true);
  }

  /**
   * Reads amounts as formatted strings. The net and commission sums parse them with
   * Double.parseDouble, so those values must be numeric strings or the parse throws.
   */
  private void showDetails(OrderInfo order, int role, int type) {
    String orderAmount = order.getOrderAmount();
    String discount = order.getPointsDiscount();
    String coupon = order.getCouponDiscount();
    String shippingFee = order.getShippingFee();
    String freightFee = order.getFreightFee();
    order.getRestVip();
    order.getPayVip();
    order.getCredit();
    order.getPaymentMoney();
    order.getPayVip();
    String payment = order.getPayMoney();
    order.getBaseCommission();
    String commission = order.getCommission();
    String total = order.getTotal();

    DecimalFormat format = new DecimalFormat("##0.00");

    findViewById(R.id.LinearLayout1).setVisibility(View.VISIBLE);

    // The order amount row is shown for every role and status.
    orderAmountText.setText(getString(R.string.money) + orderAmount);

    // A promoted role-1 order at sellerStatusCodes[6] shows only the highlighted total and returns,
    // skipping the commission rows.
    if (role == 1 && order.getStatus() == OrderConstants.sellerStatusCodes[6] && order.isPromoted()) {
      findViewById(R.id.relativeLayout4).setVisibility(View.VISIBLE);
      totalText.setText(highlight(getString(R.string.money) + total, true));
      return;
    }
    // Role 1, promoted: total 100.00 and commission 10.00 give net "90.00" when paid; unpaid with
    // order amount 20.00 gives "70.00".
    if (role == 1 && order.isPromoted()) {
      findViewById(R.id.relativeLayout4).setVisibility(View.VISIBLE);
      totalText.setText(getString(R.string.money) + total);

      findViewById(R.id.relativeLayout7).setVisibility(View.VISIBLE);
      commissionLabel.setText("支出佣金: ");
      commissionText.setText(getString(R.string.money) + commission);

      findViewById(R.id.relativeLayout8).setVisibility(View.VISIBLE);
      String netStr;
      if (order.isPaid()) {
        netStr = format.format(Double.parseDouble(total) - Double.parseDouble(commission));
      } else {
        netStr = format.format(Double.parseDouble(total) - Double.parseDouble(commission) - Double.parseDouble(orderAmount));
      }

      netText.setText(highlight(getString(R.string.money) + netStr, true));
    } else {

      findViewById(R.id.rlyt_total_pay).setVisibility(View.VISIBLE);
      paymentText.setText(getString(R.string.money) + payment);

      // A row is skipped only when its value is null or exactly "0.00". The coupon check runs
      // after the points check and shares the same row, so when both apply the coupon amount is
      // shown.
      if (null != discount && !discount.equals("0.00")) {
        discountLabel.setText("积分抵价 : ");
        findViewById(R.id.relativeLayout5).setVisibility(View.VISIBLE);
        discountText.setText(getString(R.string.money) + discount);
      }
      if (null != coupon && !coupon.equals("0.00")) {
        discountLabel.setText("优惠券抵价 : ");
        findViewById(R.id.relativeLayout5).setVisibility(View.VISIBLE);
        discountText.setText(getString(R.string.money) + coupon);
      }
      // Shipping and freight each get their own row under the same non-zero rule.
      if (null != shippingFee && !shippingFee.equals("0.00")) {
        findViewById(R.id.relativeLayout6).setVisibility(View.VISIBLE);
        shippingText.setText(getString(R.string.money) + shippingFee);
      }
      if (null != freightFee && !freightFee.equals("0.00")) {
        findViewById(R.id.relativeLayout9).setVisibility(View.VISIBLE);
        freightText.setText(getString(R.string.money) + freightFee);
      }
      findViewById(R.id.relativeLayout4).setVisibility(View.VISIBLE);
      // The total is highlighted for role 1 or at sellerStatusCodes[6].
      if (role == 1 || OrderConstants.sellerStatusCodes[6] == order.getStatus()) {
        totalText.setText(highlight(getString(R.string.money) + total, true));
      } else totalText.setText(getString(R.string.money) + total);
    }

    // Role 1 keeps the commission row set above unless the status is sellerStatusCodes[6]. Other roles
    // see base commission plus freight, e.g. 5.00 + 3.00 gives "8.00".
    Double maxPer = Double.parseDouble(order.getBaseCommission());
    Double free = Double.parseDouble(order.getFreightFee());
    if (OrderConstants.sellerStatusCodes[6] == order.getStatus()) {
      findViewById(R.id.relativeLayout7).setVisibility(View.GONE);
    }
    else if (role != 1) {
      findViewById(R.id.relativeLayout7).setVisibility(View.VISIBLE);
      commissionLabel.setText("佣金");
      commissionText.setText(highlight(getString(R.string.money) + format.format(maxPer + free), true));
    }

  }

  /**
   * Enlarges the whole string by 1.25 and optionally colours it. The spans cover the full length
   * with INCLUSIVE_EXCLUSIVE, so text inserted at the start takes the same style.
   */
  private SpannableString highlight(String source, boolean needGreen) {
    SpannableString ss = new SpannableString(source);
    if (needGreen) ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_value)), 0, ss.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    ss.setSpan(new RelativeSizeSpan((float) 1.25), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return ss;
  }

  @Override
  public void onOrderAction(int action, OrderItem item) {

  }

  /**
   * Opens the item's URL in WebViewActivity with an empty title.
   */
  public void openItemUrl(int position, OrderItem item) {
    WebViewActivity.open(this, "", item.getUrl(), false);
  }

  /**
   * Reloads with action false, the same way the first load does.
   */
  @Override
  public void reloadOrder() {
    loadOrder(false);
  }

}
