/*
 * Shows one customer's details in a header above a pull-to-refresh list of that customer's orders.
 * Intent extras seed the shared `customer` entity and the role, branch and shop fields. The header
 * is then built, the first order page is requested, and the detail request is sent. `role` picks
 * the endpoints and parameters throughout: role 1 uses shop endpoints and `shopId`, and any other
 * role uses sub-branch endpoints and `subBranchId`. Each loader keeps its request in a field so
 * that a new call cancels the earlier one, and `onReload` repeats both loads.
 */
package com.evsaza.bestface;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.CustomerOrderAdapter;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.DetailEntity;
import com.evsaza.bestface.model.OrderBase;
import com.evsaza.bestface.order.normal.OrderDetailPagerActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.dialog.ActionSheet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends CustomerOrderListPage implements
		View.OnLongClickListener, CustomerOrderAdapter.OnItemActionListener {
	private TextView nameView, mobileView, addressView, groupNameView,
			birthdayView, remarkView, orderCountView, totalPriceView,clientSourceView;
	private View nameLayout, mobileLayout, addressLayout, groupLayout,
			birthdayLayout, remarkLayout;

	/**
	 * Values are stored in the entity's setters by use, not by their names. Record id is the
	 * customer id, status is the order count, content is the total price, fax is the remark,
	 * postcode and birth time are group name and id. Name, address, email, website and note feed
	 * the name, mobile, address, birthday and source rows, and phone feeds the chat JID.
	 */
	DetailEntity customer = new DetailEntity();
	/**
	 * Kept so that `loadCustomerDetail` and `loadOrders` can each cancel their previous request
	 * before sending a new one.
	 */
	private com.android.volley.Request<?> detailRequest, orderListRequest;
	private long subBranchId;
	private String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("客户详情");
		setContentView(R.layout.page_customer_detail);
		// Must run before `initViews`, because the adapter mode and the first `loadOrders` call
		// read `role` and the customer id set here.
		isAppInForeground();
		initViews();
		loadCustomerDetail();
	}

	private String remark;

	/**
	 * Request 1 returns an edited remark in extra `customerRemark`. Request 101 is the
	 * `MoveToGroupActivity` launch from `onClick` and returns the group id and name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			remark = data.getExtras().getString("customerRemark");
			customer.setFax(remark);
			remarkView.setText(remark);
		}
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			long groupId = data
					.getExtras()
					.getLong("extra_groupId");
			String groupName = data
					.getExtras()
					.getString("extra_groupName");
			// These are the same two fields that `onClick` sends back to the group picker, so a
			// later move starts from the group just chosen.
			customer.setBirthTime(groupId);
			customer.setPostcode(groupName);
			groupNameView.setText(groupName);
		}
	}
	private void isAppInForeground() {
		Bundle params = getIntent().getExtras();
		if (params != null) {
			customer.setAvatar(params
					.getString("customerUserName"));
			customer.setRecordId(params.getLong("customerId"));
			customer.setStatus(params.getInt("order_count"));
			customer.setContent(params.getString("total_price"));
			// Missing extras give `subBranchId` -1, `shopId` "" and `role` 1.
			subBranchId = params.getLong("subBranchId", -1);
			shopId = params.getString("shopId", "");
			role = params.getInt("role", 1);
		}
	}

	private void initViews() {
		// The header is added to the list as a non-selectable header, so it scrolls together with
		// the orders.
		View headerView = LayoutInflater.from(context).inflate(
				R.layout.head_customer_detail, null);
		nameView = (TextView) headerView.findViewById(R.id.textName);
		mobileView = (TextView) headerView.findViewById(R.id.textMobile);
		addressView = (TextView) headerView.findViewById(R.id.textAddress);
		groupNameView = (TextView) headerView.findViewById(R.id.textGroupName);
		birthdayView = (TextView) headerView.findViewById(R.id.textBirthday);
		remarkView = (TextView) headerView.findViewById(R.id.textRemark);
		orderCountView = (TextView) headerView
				.findViewById(R.id.textOrderCount);
		totalPriceView = (TextView) headerView.findViewById(R.id.textTotalPrice);
		clientSourceView = (TextView) headerView.findViewById(R.id.textClientSource);
		headerView.findViewById(R.id.text_chat_history).setOnClickListener(this);

		nameLayout = headerView.findViewById(R.id.nameLayout);
		mobileLayout = headerView.findViewById(R.id.mobileLayout);
		addressLayout = headerView.findViewById(R.id.addressLayout);
		groupLayout = headerView.findViewById(R.id.groupLayout);
		// The group row and its divider are hidden here, even though `bindCustomerInfo` later
		// attaches a click listener to the row.
		groupLayout.setVisibility(View.GONE);
		headerView.findViewById(R.id.group_divider).setVisibility(View.GONE);
		birthdayLayout = headerView.findViewById(R.id.birthdayLayout);
		remarkLayout = headerView.findViewById(R.id.remarkLayout);

		orderListLayout = (RefreshListLayout) findViewById(R.id.orderOverviewListView);
		orderListLayout.getListView().addHeaderView(headerView, null, false);
		orderListLayout.addHeaderSpace(0);

		orderListLayout
				.setOnLoadListener(new CustomerListRefreshListener(this));
		orderAdapter = new CustomerOrderAdapter(context,
				orders, 1, this);
		orderAdapter.setMode(role);
		orderListLayout.setAdapter(orderAdapter);
		// 加载交易单
		loadOrders(
				0,
				20,
				true,
				true);
	}

	/**
	 * Empty text fields show "未填写", except that an empty group name shows "" and an empty client
	 * source shows "本店铺". Click and long-click listeners are only attached here, so header rows do
	 * nothing until this has run.
	 */
	final void bindCustomerInfo() {
		String customerName = customer.getName();
		String customerMobile = customer.getAddress();
		String customerAddr = customer.getEmail();
		String customerGroupName = customer.getPostcode();
		String customerGroupBirth = customer.getWebsite();
		String clientSource = customer.getNote();
		remark = customer.getFax();
		nameView.setText(TextUtils.isEmpty(customerName) ? "未填写"
				: customerName);
		mobileView.setText(TextUtils.isEmpty(customerMobile) ? "未填写"
				: customerMobile);
		addressView.setText(TextUtils.isEmpty(customerAddr) ? "未填写"
				: customerAddr);
		birthdayView.setText(TextUtils.isEmpty(customerGroupBirth) ? "未填写"
				: customerGroupBirth);
		remarkView.setText(TextUtils.isEmpty(remark) ? "未填写" : remark);
		groupNameView.setText(TextUtils.isEmpty(customerGroupName) ? ""
				: customerGroupName);
		orderCountView.setText("成交订单共" + customer.getStatus() + "笔");
		// `setText` resets the label, so each call rebuilds "label + price" rather than appending
		// the price twice.
		totalPriceView.setText(role == 1?"成交金额 ":"可获佣金 ");
		// Example: content "88.00" with role 1 gives "成交金额 88.00元", where the span colours the
		// whole "88.00元" red.
		SpannableString priceText = new SpannableString(customer.getContent()
				+ "元");
		priceText.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.text_financial_red)), 0, priceText.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		totalPriceView.append(priceText);
		clientSourceView.setText(TextUtils.isEmpty(clientSource)?"本店铺":clientSource);

		mobileLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		groupLayout.setOnClickListener(this);
		nameLayout.setOnLongClickListener(this);
		mobileLayout.setOnLongClickListener(this);
		addressLayout.setOnLongClickListener(this);
		remarkLayout.setOnClickListener(this);
	}

	/**
	 * This runs from the birthday row. It returns without showing anything when that row's value
	 * (website) is empty, and otherwise offers call and SMS.
	 */
	private void showCallSmsDialog() {
		if (TextUtils.isEmpty(customer.getWebsite())) {
			return;
		}
		ActionSheet.ActionSheetBuilder sheetBuilder = new ActionSheet.ActionSheetBuilder(this,
				1);
		sheetBuilder.setItems(
				new String[] { "拨打电话",
						"发送短信" })
				.setCancelText(R.string.btn_cancel)
				.setListener(new CustomerContactActionListener(this));
		sheetBuilder.build().show();
	}

	/**
	 * This runs from the mobile row and offers call, SMS and copy, with
	 * `CustomerContactOptionsListener` handling the choice.
	 */
	private void showCallSmsCopyDialog() {
		ActionSheet.ActionSheetBuilder sheetBuilder = new ActionSheet.ActionSheetBuilder(this,
				1);
		sheetBuilder
				.setItems(new String[] { "拨打电话",
						"发送短信",
						"复制" })
				.setCancelText(R.string.btn_cancel)
				.setListener(new CustomerContactOptionsListener(this));
		sheetBuilder.build().show();
	}

	private void loadCustomerDetail() {
		// Any earlier detail request still held here is handed to cancel() when isCanceled() is false, before a
		// new one is issued.
		if (detailRequest != null && !detailRequest.isCanceled()) {
			detailRequest.cancel();
		}
		showLoading();
		String url = ServerConfig.toApiUrl("/ass/customer/customerDetailsV2.json");
		JSONObject params = new JSONObject();
		try {
			params.put("customerId", customer.getRecordId());
			// Role 1 maps to shop type 1 and any other role to 2. Only type 2 also sends `subId`,
			// which is `subBranchId` (-1 if the extra was absent).
			int shopType;
			if (role == 1) {
				shopType = 1;
			}else {
				shopType = 2;
			}
			
			params.put("shopType", shopType);
			if (shopType == 2) {
				params.put("subId", subBranchId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		detailRequest = HttpClient.request(url, params,
						new CustomerDetailCallback(this, this), true, false, true);
	}

	/**
	 * The callback receives `refreshMode` and `triggleEmpty`. `shopNo` is the `shopId` string for
	 * role 1 and the long `subBranchId` otherwise, and `start` is the raw index that `getNextPage`
	 * turns into `curPage`.
	 */
	final void loadOrders(int startIndex, int loadSize, boolean refreshMode,
			boolean triggleEmpty) {
		if (orderListRequest != null && !orderListRequest.isCanceled()) {
			orderListRequest.cancel();
		}
		String url = ServerConfig.toApiUrl(role == 1?"/ass/order/list.json":"/ass/subOrder/list.json");
		JSONObject params = new JSONObject();
		try {
			params.put("customerId", customer.getRecordId());
			params.put("orderBy", 2);
			params.put("pageSize", loadSize);
			params.put("curPage",
					AppUtils.getNextPage(startIndex, loadSize));
			params.put("start", startIndex);
			params.put("shopNo", role == 1?shopId:subBranchId);
			params.put("isShopRequest", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		orderListRequest = HttpClient.request(url,
				params, new CustomerOrderListCallback(this,this,refreshMode,triggleEmpty)
				, true, false,
				true);
	}

	/**
	 * An empty value does nothing, with no vibration. Otherwise the device vibrates for 28 ms and
	 * a menu opens: "复制" alone, or copy, call and SMS when `withCall` is set (the mobile row).
	 */
	private void showContactMenu(String data, boolean withCall) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		myVibrator.vibrate(28L);
		MenuDialogUtils.showMenuDialog(this, data,
				withCall ? new String[] { "复制", "拨打电话", "发送短信" }
						: new String[] { "复制" }, new CustomerActionListener(
						this, data)).show();
	}

	@Override
	public void onClick(View v) {
		// `super.onClick` runs first, so base-class handling such as title-bar buttons still
		// applies.
		super.onClick(v);
		int vId = v.getId();
		if (vId == mobileLayout.getId()) {
			showCallSmsCopyDialog();
		} else if (vId == birthdayLayout.getId()) {
			showCallSmsDialog();
		} else if (vId == remarkLayout.getId()) {// edit remark
			// The current remark is passed as the hint, and the edited text comes back through
			// `onActivityResult` request 1.
			Bundle data = new Bundle();
			data.putString("hint", remark);
			data.putLong("id", customer.getRecordId());
			ModifyTextInfoActivity
					.launchForInfoType(
							this,
							6,
							1,
							data);

		} else if (vId == R.id.text_chat_history) {// view chat history
			// Chat only opens when the customer has a phone value to build the JID from.
			if (!TextUtils.isEmpty(customer.getPhone())) {
				ChatActivity.start(context,
						XmppChatHelper.toJid(customer.getPhone()));
			}
		}else if(vId == R.id.groupLayout){
			Bundle bundle= new Bundle();
			bundle.putString("extra_groupName", customer.getPostcode());
			bundle.putLong("extra_groupId",customer.getBirthTime());
			bundle.putLong("extra_customerId",customer.getRecordId());
			ActivityLauncher.startForResult(this, MoveToGroupActivity.class, bundle, 101);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Name and address get a copy-only menu, and mobile also gets call and SMS.
		int vId = v.getId();
		if (vId == nameLayout.getId()) {
			showContactMenu(customer.getName(), false);
		} else if (vId == mobileLayout.getId()) {
			showContactMenu(customer.getAddress(), true);
		} else if (vId == addressLayout.getId()) {
			showContactMenu(customer.getEmail(), false);
		}
		// Returning true consumes the long press, so the view's own click handling does not also
		// apply afterwards.
		return true;
	}

	@Override
	public void onAction(int position, String action, boolean buttonEnable) {
		// `action` and `buttonEnable` are not read. Every action opens the order detail for the
		// row at `position`. The shop argument is `shopId` for role 1, and for other roles it is
		// `subBranchId` as a decimal string, e.g. 42 becomes "42".
		OrderBase order = orders.get(position);
		OrderDetailPagerActivity.startForSingleOrder(this, order.getBuyerAccount(), order.getCategoryCode(),role,role == 1?shopId:Long.toString(subBranchId));
	}

	@Override
	public void onReload() {
		// Both loads restart from the first page (start 0, size 20) with refresh and empty-state
		// flags on.
		super.onReload();
		loadCustomerDetail();
		loadOrders(0,
				20, true, true);
	}
}
