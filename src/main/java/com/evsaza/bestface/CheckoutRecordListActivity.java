/*
 * Pages through the shop's checkout payment records into a pull-to-refresh list. initViews builds
 * the adapter over records and asks for the first 20 items. CheckoutRecordListRefreshListener and
 * onReload call loadPage for further or fresh pages, and CheckoutRecordListCallback receives each
 * response along with clearOld and showDia. lastTime, records, loadPage and updateEmptyView are
 * package-private, so those helpers can reach them. updateEmptyView shows the empty layout when
 * records is empty.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.adapter.CheckoutAdapter;
import com.evsaza.bestface.adapter.CheckoutAdapter.OnCheckoutClickListener;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.FinanceRecord;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.RefreshListLayout;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutRecordListActivity extends BaseActivity implements OnCheckoutClickListener {
	/**
	 * Sent as "lastTime" only for appended pages and only when non-zero; 0 means no value is
	 * known.
	 */
	long lastTime;
	private View emptyView;
	private float listHeight;
	RefreshListLayout listLayout;
	CheckoutAdapter adapter;
	private Request<?> request;
	/**
	 * Handed to CheckoutAdapter at construction; updateEmptyView decides on emptiness from this
	 * list.
	 */
	List<FinanceRecord> records = new ArrayList<FinanceRecord>();
	private String shopNo;

	public  static  void  launch(Activity  activity,String  shopNo){
		Bundle bundle = new Bundle();
		bundle.putString("mShopNo", shopNo);
		ActivityLauncher.start(activity, CheckoutRecordListActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("收款记录");
		setContentView(R.layout.page_checkout_record_list);
		shopNo = getIntent().getStringExtra("mShopNo");
		initViews();
		listHeight = DeviceInfo.getScreenHeight(this)
				- StatusBarUtil.getStatusBarHeight(this);
	}

	private void initViews() {
		emptyView = findViewById(R.id.empty_layout);
		listLayout = (RefreshListLayout) findViewById(R.id.list_checkout_record);
		adapter = new CheckoutAdapter(this, records, this);
		listLayout.setAdapter(adapter);
		listLayout.setOnLoadListener(new CheckoutRecordListRefreshListener(this));

		loadPage(0, 20, true, true);
	}

	/**
	 * start is an item offset and curPage is derived from it as start / size + 1. For example,
	 * start 0 with size 20 gives page 1 and start 40 gives 3, while start 30 truncates to page 2.
	 * A size of 0 throws ArithmeticException.
	 */
	final void loadPage(int start, int size, boolean showDia,
			final boolean clearOld) {
		// Only one page load is in flight at a time, because starting a new one cancels the last.
		if (null != request && !request.isCanceled()) {
			request.cancel();
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("start", start);
			jsonObject.put("curPage",(start/size +1 ));

			jsonObject.put("pageSize", size);
			// A clearing load starts over from the first page, so lastTime is left out.
			if (!clearOld && lastTime != 0) {
				jsonObject.put("lastTime", lastTime);
			}
			jsonObject.put("shopNo", shopNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = ServerConfig
				.toApiUrl("/ass/scan/payList.json");
		// showDia only controls the loading indicator here; the callback also receives it.
		if (showDia) {
			showLoading();
		}
		request = HttpClient.request(url, jsonObject,
				new CheckoutRecordListCallback(this, this, clearOld, showDia),
				true, false, true);
	}

	@Override
	public void onReload() {
		super.onReload();
		loadPage(0, 20, true, true);
	}

	final void updateEmptyView() {
		if (records.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckoutClick(FinanceRecord record) {
		// The detail screen opens only when the record's type is not 1 and its status is not 0;
		// other taps do nothing.
		if (record.getType() != 1 && record.getStatus() != 0) {
			CheckoutRecordDetailActivity.launch(this, record.getStatus());
		}
	}
}
