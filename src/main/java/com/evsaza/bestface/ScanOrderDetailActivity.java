/*
 * Displays one scan order fetched by id and offers call, chat and close actions. open() starts it
 * for a result from a fragment. onCreate and onReload both call loadOrderDetail, which posts the
 * id to the scan detail endpoint with an OrderDetailCallback, and bindOrder renders whatever is
 * held in order. Closing goes through OrderDialogs, and onResult forwards the outcome to the
 * caller and reloads the detail.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.OrderInfo;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.OrderDialogs;
import com.evsaza.net.HttpClient;
import com.evsaza.utils.date.DateFormatter;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanOrderDetailActivity extends BaseActivity implements OrderDialogs.ResultCallback{

	private TextView titleView,allMoneyView,goodsMoneyView,goodsNumView,realPayMoneyView,
	discountMoneyView,accountView,nicknameView,connectWayView,orderNumView,createTimeView,closeTimeView,
	statusView;
	private View chatLayout,callLayout,buyerInfoLayout;
	private Button closeOrderButton;
	private int orderId;
  /**
   * Not assigned anywhere in this class; bindOrder does nothing while it is null.
   */
  OrderInfo order;
	private int resultCode = -1;
	private View discountLayout;
	private Request<?> orderRequest;
	
	/**
	 * Uses request code 1, so the calling fragment's onActivityResult receives whatever onResult
	 * passes to setResult.
	 */
	public static void open(Fragment context,int orderId) {
		Bundle b = new Bundle();
		b.putInt("orderId", orderId);
		Intent intent = new Intent();
		intent.setClass(context.getActivity(), ScanOrderDetailActivity.class);
		if (null != b) {
			intent.putExtras(b);
		}
		// 跳转到下一个页面
		context.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("订单详情");
		setContentView(R.layout.page_scan_order_detail);
		// A missing orderId extra yields 0, which is still sent as the request id.
		orderId = getIntent().getIntExtra("orderId", 0);
		initViews();
		loadOrderDetail(false);
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.textTitle);
		goodsMoneyView = (TextView) findViewById(R.id.textGoodsMoney);
		goodsNumView = (TextView) findViewById(R.id.textGoodsNum);
		allMoneyView = (TextView) findViewById(R.id.textAllMoney);
		realPayMoneyView = (TextView) findViewById(R.id.textRealPayMoney);
		
		accountView = (TextView) findViewById(R.id.textAccount);
		nicknameView = (TextView) findViewById(R.id.textNickname);
		connectWayView = (TextView) findViewById(R.id.textConnectWay);
		
		orderNumView = (TextView) findViewById(R.id.textOrderNum);
		createTimeView = (TextView) findViewById(R.id.textCreateTime);
		closeTimeView = (TextView) findViewById(R.id.textCloseTime);
		statusView = (TextView) findViewById(R.id.textStatus);
		
		discountMoneyView = (TextView) findViewById(R.id.textDiscountMoney);
		
		buyerInfoLayout = findViewById(R.id.buyerInfoLayout);
		chatLayout = findViewById(R.id.chatLayout);
		callLayout = findViewById(R.id.callLayout);
		
		discountLayout = findViewById(R.id.discountLayout);
		discountLayout.setVisibility(View.GONE);
		
		chatLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		
		closeOrderButton = (Button) findViewById(R.id.btnCloseOrder);
		closeOrderButton.setOnClickListener(this);
	}
	
	private void loadOrderDetail(boolean isUpdate) {
		// The loading state is shown before the request, and the request itself is kept in
		// orderRequest.
		showLoading();
		JSONObject json = new JSONObject();

		try {
			json.put("id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		orderRequest = HttpClient.request(ServerConfig.toApiUrl("/ass/scan/detail.json"),
				json, new OrderDetailCallback(this,this), true, false, true);
	}
	
	@Override
	public void onReload() {
		super.onReload();
		loadOrderDetail(false);
	}
	
	/**
	 * Money fields use the pattern ##0.00, so 5 shows as 5.00 and 1234.5 as 1234.50. Fields are
	 * read from the OrderInfo getters as they stand: goods money from getLatitude, total from
	 * getLongitude, paid amount from getPrice, and order number from getContactName.
	 */
	final void bindOrder() {
		if (null != order) {
			DecimalFormat df = new DecimalFormat("##0.00");
			titleView.setText(order.getAddress());
			goodsMoneyView.setText(getString(R.string.suffix_rmb) + df.format(order.getLatitude()));
			goodsNumView.setText("×" + order.getDuration());
			allMoneyView.setText(getString(R.string.suffix_rmb) + df.format(order.getLongitude()));
			realPayMoneyView.setText(getString(R.string.suffix_rmb) + df.format(order.getPrice()));
			
			accountView.setText(String.format(getString(R.string.scan_order_detail_sl_no), order.getTitle()));
			nicknameView.setText(String.format(getString(R.string.scan_order_detail_sl_nickname), order.getDescription()));
			connectWayView.setText(String.format(getString(R.string.scan_order_detail_connect_way), order.getPhone()));
			
			orderNumView.setText(String.format(getString(R.string.scan_order_detail_order_no), order.getContactName()));
			createTimeView.setText(String.format(getString(R.string.scan_order_detail_order_create_time), DateFormatter.formatDateTime((order.getCreateTime()))));
			closeTimeView.setText(String.format(getString(R.string.scan_order_detail_order_close_time), DateFormatter.formatDateTime((order.getUpdateTime()))));
			
			// The category code is looked up in OrderConstants.filterCodes, and its display name
			// is taken from payStatusNames.
			statusView.setText(OrderConstants.getNameByInteger(order.getCategory(),
					OrderConstants.filterCodes, OrderConstants.payStatusNames));
			// Buyer details are shown only when rank is 0.
			if (order.getRank() == 0) {
				buyerInfoLayout.setVisibility(View.VISIBLE);
			} else {
				buyerInfoLayout.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(order.getPhone())) {
				callLayout.setVisibility(View.VISIBLE);
			} else {
				callLayout.setVisibility(View.GONE);
			}
			
			// The time row is hidden when both times are 0. If expireTime is set, the pay-time
			// label replaces the close-time text set above; otherwise the update time stays.
			if (order.getExpireTime() == 0 && order.getUpdateTime() == 0) {
				closeTimeView.setVisibility(View.GONE);
			} else {
				closeTimeView.setVisibility(View.VISIBLE);
				if (order.getExpireTime() != 0) {
					closeTimeView.setText(String.format(getString(R.string.scan_order_detail_order_pay_time), DateFormatter.formatDateTime((order.getExpireTime()))));
				}
			}
			
			
			// The close button is offered only for category 1.
			closeOrderButton.setVisibility(order.getCategory() == 1 ? View.VISIBLE : View.GONE);
			
			if (order.getDiscount() != 0) {
				discountLayout.setVisibility(View.VISIBLE);
				// A discount shows as a negative amount, so a discount of 3 renders as "-", the
				// currency suffix, then 3.00.
				discountMoneyView.setText("-" + getResources().getString(R.string.suffix_rmb) + df.format(order.getDiscount()));
			} else {
				discountLayout.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// The call and chat rows read order directly, so order must be non-null before either is
		// tapped.
		if (id == callLayout.getId()) {
			if (!TextUtils.isEmpty(order.getPhone())) {
				ActivityLauncher.dial(context, order.getPhone());
			}
			
		} else if (id == chatLayout.getId()) {
			if (!TextUtils.isEmpty(order.getRemark())) {
				// Chat opens with the JID built from the order's remark field.
				ChatActivity.start(context, XmppChatHelper.toJid(order.getRemark()));
			}
		} else if (id == closeOrderButton.getId()) {
			// The dialog gets the order id as a string and the order number from getContactName,
			// and reports its outcome to onResult.
			OrderDialogs.showCancelOrderDialogWithMode(this,
					orderId + "", true, order.getContactName(), this);
		}
		
	}

	@Override
	public void onResult(int result) {
		// A result of -1 is not forwarded to the caller, and any other value becomes this
		// activity's result. The detail is reloaded in both cases.
		resultCode = result;
		if (result != -1)
			setResult(result);
		loadOrderDetail(true);
	}


}
