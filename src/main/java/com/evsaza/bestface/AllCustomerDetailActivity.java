/*
 * Shows one customer's details and their per-shop order summaries in one list. A header view holds
 * the customer fields, and the rows come from orders through CustomerOrderAdapter. onCreate reads
 * customerId into customerInfo, builds the header and list, asks for the first 20 orders, then
 * requests the detail. Both responses go to callbacks that are given this activity, and
 * bindCustomerInfo writes customerInfo into the header. Taps and long presses on header rows open
 * action sheets, copy menus, the remark editor, the group picker or chat history; results from the
 * editor and picker are written back into customerInfo and the header.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ChatActivity;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.DetailEntity;
import com.evsaza.bestface.model.Item;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.bestface.view.dialog.ActionSheet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCustomerDetailActivity extends BaseActivity implements
		View.OnLongClickListener, AdapterView.OnItemClickListener {
	
	/* 页头*/
	private TextView nameText;
	private TextView mobileText;
	private TextView addressText;
	private TextView groupNameText;
	private TextView birthdayText;
	private TextView remarkText;

	private TextView sourceText;
	private View nameLayout;
	private View mobileLayout;
	private View addressLayout;
	private View groupLayout;
	private View birthdayLayout;
	private View remarkLayout;
	
	/**最新订单**/
	RefreshListLayout listLayout;
	
	/**
	 * Kept so a repeat request can cancel the pending one of the same kind and onDestroy can
	 * cancel both.
	 */
	private com.android.volley.Request<?> orderRequest;
	private com.android.volley.Request<?> detailRequest;
	
	/**
	 * Current remark text: filled from getFax() in bindCustomerInfo, replaced by the editor's
	 * result, and passed to the editor as its hint.
	 */
	private String remark;

	/**当前用户信息**/
	DetailEntity customerInfo = new DetailEntity();
	
	/* 当前列表的数据*/
	List<Item> orders;
	/**
	 * Reads the orders field directly, so orders must exist before the adapter is attached to the
	 * list.
	 */
	CustomerOrderAdapter orderAdapter;
	TextView orderCountText;
	TextView totalPriceText;
	
	/* 修改备注*/
	public final int mode = 1;
	/**
	 * Request code that onActivityResult checks for the remark result; mode, also 1, is what
	 * onClick passes to launchForInfoType.
	 */
	private final int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText((CharSequence) "客户详情");
		setContentView(R.layout.page_customer_detail);

		// Must run before initHeaderViews, because it sets the customer id and creates orders and
		// orderAdapter, which initHeaderViews attaches and uses for the first orders request.
		isAppInForeground();
		initHeaderViews();

		requestCustomerDetail();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Remark result: the text is stored in customerInfo's fax field, the same field
		// bindCustomerInfo reads, so a later rebind keeps the edited remark.
		if(requestCode == flag && resultCode == Activity.RESULT_OK){
			if(data != null){
				Bundle extra = data.getExtras();
				remark = extra.getString("customerRemark");
				customerInfo.setFax(remark);
				remarkText.setText(remark);
			}
		}
			
		// Result of the MoveToGroupActivity launch with 101 in onClick: the id goes to birthTime
		// and the name to postcode, the fields sent back the next time the group row is tapped.
		if(requestCode == 101 && resultCode == Activity.RESULT_OK && data != null){
			Bundle extra = data.getExtras();
			long groupId = extra.getLong("extra_groupId");
			String groupName = extra.getString("extra_groupName");
			customerInfo.setBirthTime(groupId);
			customerInfo.setPostcode(groupName);
			groupNameText.setText(groupName);
		}
	}

	private void isAppInForeground() {
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, and that id is then sent with both requests.
		Long customerId = intent.getLongExtra("customerId", 0);
		customerInfo.setRecordId(customerId);
		orders = new ArrayList<Item>();
		orderAdapter = new CustomerOrderAdapter();
	}

	private void initHeaderViews() {
		// Inflated without a parent and added as a non-selectable header, so it scrolls with the
		// orders and a tap on it does not reach onItemClick.
		View headView = LayoutInflater.from(context).inflate(
										R.layout.head_customer_detail, null);
		nameText = (TextView) headView.findViewById(R.id.textName);
		mobileText = (TextView) headView.findViewById(R.id.textMobile);
		addressText = (TextView) headView.findViewById(R.id.textAddress);
		groupNameText = (TextView) headView.findViewById(R.id.textGroupName);
		birthdayText = (TextView) headView.findViewById(R.id.textBirthday);
		remarkText = (TextView) headView.findViewById(R.id.textRemark);
		orderCountText = (TextView) headView.findViewById(R.id.textOrderCount);
		totalPriceText = (TextView) headView.findViewById(R.id.textTotalPrice);
		sourceText = (TextView) headView.findViewById(R.id.textClientSource);
		// Only this header listener is set before the detail arrives; the row listeners are
		// attached in bindCustomerInfo.
		headView.findViewById(R.id.text_chat_history).setOnClickListener(this);

		nameLayout = headView.findViewById(R.id.nameLayout);
		mobileLayout = headView.findViewById(R.id.mobileLayout);
		addressLayout = headView.findViewById(R.id.addressLayout);
		groupLayout = headView.findViewById(R.id.groupLayout);
		birthdayLayout = headView.findViewById(R.id.birthdayLayout);
		remarkLayout = headView.findViewById(R.id.remarkLayout);
		listLayout = (RefreshListLayout) findViewById(R.id.orderOverviewListView);
		listLayout.getListView().addHeaderView(headView, null, false);
		listLayout.addHeaderSpace(0);
		listLayout.setOnLoadListener(new CustomerListRefreshListener2(this));
		listLayout.setAdapter(orderAdapter);

		// Loads the first page (start 0, limit 20, refresh and initial true) as soon as the list
		// exists, before onCreate requests the customer detail.
		requestOrders(0, 20, true, true);
		listLayout.setOnItemClickListener(this);
	}

	/* 显示用户信息*/
	final void bindCustomerInfo() {
		// The getters map to the header as follows: getAddress is the mobile, getEmail the
		// address, getWebsite the birthday, getPostcode the group and getNote the source.
		String realName = customerInfo.getName();
		String mobile = customerInfo.getAddress();
		String address = customerInfo.getEmail();
		String birthday = customerInfo.getWebsite();
		String groupName = customerInfo.getPostcode();
		String clientSource = customerInfo.getNote();

		remark = customerInfo.getFax();

		// Null or empty values show 未填写, except the group, which stays blank, and the source,
		// which shows 本店铺.
		nameText.setText(TextUtils.isEmpty(realName)? "未填写" : realName);
		mobileText.setText(TextUtils.isEmpty(mobile) ? "未填写" : mobile);
		addressText.setText(TextUtils.isEmpty(address) ? "未填写" : address);
		birthdayText.setText(TextUtils.isEmpty(birthday) ? "未填写" : birthday);
		remarkText.setText(TextUtils.isEmpty(remark) ? "未填写" : remark);
		groupNameText.setText(TextUtils.isEmpty(groupName) ? "" : groupName);
		sourceText.setText(TextUtils.isEmpty(clientSource) ? "本店铺" : clientSource);

		// Row listeners are attached only here, so the rows ignore taps until the detail has been
		// bound; a second call just sets the same listeners again.
		mobileLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		groupLayout.setOnClickListener(this);
		nameLayout.setOnLongClickListener(this);
		mobileLayout.setOnLongClickListener(this);
		addressLayout.setOnLongClickListener(this);
		remarkLayout.setOnClickListener(this);
		
	}

	private void showCallDialog() {
		// The sheet only appears when getWebsite() is non-empty. It offers call and SMS only.
		if (!TextUtils.isEmpty(customerInfo.getWebsite())) {
			ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(
					this, 1);
			builder.setItems(new String[] { "拨打电话", "发送短信" })
					.setCancelText(R.string.btn_cancel)
					.setListener(new CustomerActionListener2(this));
				
			ActionSheet dlg = builder.build();
			dlg.show();
		}
	}

	/**
	 * Shown on every mobile-row tap, while showCallDialog and showCopyDialog do nothing when their
	 * value is empty.
	 */
	private void showMobileOptions() {
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(
				this, 1);
		builder.setItems(new String[] { "拨打电话", "发送短信", "复制" })
				.setCancelText(R.string.btn_cancel)
				.setListener(new CustomerDetailCallback2(this));
		ActionSheet dlg = builder.build();
		dlg.show();
	}

	private void requestCustomerDetail() {
		// A cancelled Volley request does not deliver its response, so only the newest detail
		// response reaches its callback.
		if (detailRequest != null && !detailRequest.isCanceled()) {
			detailRequest.cancel();
		}

		showLoading();
		String url = ServerConfig
				.toApiUrl("/ass/customer/customerDetails.json");
		JSONObject params = new JSONObject();
		try {
			params.put("customerId", customerInfo.getRecordId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		detailRequest = HttpClient.request(url, params, new CustomerDetailCallback3(
									this, this), true, false, true);
	}

	/**
	 * Fetches one page of the customer's orders; refresh and initial are passed on to
	 * CustomerOrdersCallback together with this activity.
	 */
	final void requestOrders(int start, int limit, final boolean refresh,
			final boolean initial) {
		// Applies the same cancel-before-send rule as the detail request, so a reload and a paging
		// load never both deliver.
		if (orderRequest != null && !orderRequest.isCanceled()) {
			orderRequest.cancel();
		}
		String url = ServerConfig
				.toApiUrl("/ass/customer/shopAndSubList.json");
		JSONObject params = new JSONObject();

		try {
			params.put("customerId", customerInfo.getRecordId());
			// orderBy is always 2. Both start and the page number derived from start and limit by
			// AppUtils.getNextPage are sent.
			params.put("orderBy", 2);
			params.put("pageSize", limit);
			params.put("curPage", AppUtils.getNextPage(start, limit));
			params.put("start", start);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		orderRequest = HttpClient.request(url, params, new CustomerOrdersCallback(this,
									this, refresh, initial), true, false, true);
	}
	

	/**
	 * Vibrates 28 ms and titles the menu with content. With showCall, copy is the first item,
	 * followed by call and SMS, so item positions differ from showMobileOptions, where copy is
	 * last.
	 */
	private void showCopyDialog(final String content, boolean showCall) {
		if (!TextUtils.isEmpty(content)) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(28);
			String[] itemContentArray;
			if (showCall) {
				itemContentArray = new String[]{"复制", "拨打电话", "发送短信"};
			} else {
				itemContentArray = new String[]{"复制"};
			}
			MenuDialogUtils.showMenuDialog(this, 
					content, 
					itemContentArray, 
					new CustomerActionListener3(this, content)).show();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// BaseActivity's handler runs first for every click; the rows are then told apart by view
		// id.
		if (view.getId() == mobileLayout.getId()) {
			showMobileOptions();
		} else if (view.getId() == birthdayLayout.getId()) {
			showCallDialog();
		} else if (view.getId() == remarkLayout.getId()) {
			Bundle bundle = new Bundle();
			bundle.putString("hint", remark);
			bundle.putLong("id", customerInfo.getRecordId());
			// Opens the editor with info type 6 and mode 1, passing the current remark as hint and
			// the customer id.
			ModifyTextInfoActivity.launchForInfoType(this, 6, mode, bundle);
		} else if (view.getId() == R.id.text_chat_history) {
			// Chat history opens only when getPhone() is non-empty; that value is turned into a
			// chat JID.
			if (!TextUtils.isEmpty(customerInfo.getPhone())) {
				ChatActivity.start(context, XmppChatHelper.toJid(customerInfo.getPhone()));
			}
		} else if (view.getId() == R.id.groupLayout){
			Bundle bundle = new Bundle();
			bundle.putString("extra_groupName", 
					customerInfo.getPostcode());
			bundle.putLong("extra_groupId",
					customerInfo.getBirthTime());
			bundle.putLong("extra_customerId",
					customerInfo.getRecordId());
			// Request code 101 is the one matched in onActivityResult for the group result.
			ActivityLauncher.startForResult(AllCustomerDetailActivity.this, 
									MoveToGroupActivity.class, bundle, 101);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (view.getId() == nameLayout.getId()) {
			showCopyDialog(customerInfo.getName(), false);
		} else if (view.getId() == mobileLayout.getId()) {
			showCopyDialog(customerInfo.getAddress(), true);
		} else if (view.getId() == addressLayout.getId()) {
			showCopyDialog(customerInfo.getEmail(), false);
		}
		// Returning true consumes the long press, so the row's click listener does not run on
		// release. mobileLayout has both listeners.
		return true;
	}

	@Override
	public void onReload() {
		super.onReload();
		requestCustomerDetail();
		requestOrders(0, 20, true, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the row through the parent's adapter rather than orderAdapter, so the position is
		// taken with the list's header view counted.
		Item order = (Item) parent.getAdapter().getItem(position);
		ShopOrderDetailActivity.start(context, customerInfo.getRecordId(), 
				order.getBrief(), order.getTimestamp(), order.getType(), 
				1);
	}
	
	@Override
	protected void onDestroy() {
		// Stops both callbacks, which hold this activity, from running after it is destroyed.
		super.onDestroy();
		if (detailRequest != null) {
			detailRequest.cancel();
		}
		if (orderRequest != null) {
			orderRequest.cancel();
		}
	}

	/**
	 * Adapter over the activity's orders field. Each row shows a shop name, a deal count and a
	 * total amount.
	 */
	class CustomerOrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty.
			return orders == null ? 0 : orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders == null ? 0 : (Serializable) orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is made on every call, but when a row is reused the holder stored in
			// its tag replaces it.
			OrderViewHolder holder = new OrderViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_shop_order, parent, false);
				holder.shopName = (TextView) convertView
						.findViewById(R.id.shopName);
				holder.orderCount = (TextView) convertView
						.findViewById(R.id.orderCount);
				holder.orderPrice = (TextView) convertView
						.findViewById(R.id.orderPrice);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}

			// getSubtitle is the shop name, getLevel the deal count and getBrandName the amount;
			// for example, level 3 and amount 120 show 成交订单: 3笔 and 共120元.
			Item order = (Item) getItem(position);
			holder.shopName.setText(order.getSubtitle());
			holder.orderCount.setText("成交订单: ");
			SpannableString count = new SpannableString(order.getLevel() + "");
			// The span runs from 0 to the text's length, and the text is appended after setText,
			// so only the number is drawn in text_black.
			count.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.text_black)), 0, count.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.orderCount.append(count);
			holder.orderCount.append("笔");

			holder.orderPrice.setText("共");
			SpannableString price = new SpannableString(order.getBrandName());
			price.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.text_black)), 0, price.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.orderPrice.append(price);
			holder.orderPrice.append("元");
			return convertView;
		}

		/**
		 * Stored as the row's tag so that reused rows skip findViewById.
		 */
		class OrderViewHolder {
			TextView shopName;
			TextView orderCount;
			TextView orderPrice;

		}

	}
}
