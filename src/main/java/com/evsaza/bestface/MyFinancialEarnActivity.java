/*
 * Lists investment earnings in one of two modes, chosen by the start_type extra. TYPE_TOTAL shows
 * a header and daily totals; TYPE_DETAIL shows per-product rows. readArguments must run before
 * setupViews, which picks the title, adapter and endpoint from listType. Rows live in pageData, a
 * SparseArray that the chosen adapter reads directly. EarnListCallback is handed this activity
 * along with the paging arguments, and updateEmptyState switches between the empty message and the
 * list. loadPage requests pages of 20 rows from the mode's endpoint, cancelling any request still
 * pending.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.view.RefreshListLayout;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的理财, 收益详情
 */

public class MyFinancialEarnActivity extends BaseActivity {

	/**
	 * Passed to launch and stored under start_type; both are plain static ints, not final.
	 */
	public static int TYPE_TOTAL = 1;
	public static int TYPE_DETAIL = 2;
	
	private static String startTypeKey = "start_type";
	
	/**
	 * Rows per request, used for both the first load and reloads.
	 */
	private final int pageSize = 20; 
	
	int listType;
	
	RefreshListLayout listLayout;
	TextView headerEarnText;
	
	BaseAdapter adapter;
	
	DecimalFormat moneyFormat;
	private com.android.volley.Request<?> requestHandle;
	public static void launch(Context context, int type) {

		Bundle bundle = new Bundle();
		bundle.putInt(startTypeKey, type);
		ActivityLauncher.start(context, MyFinancialEarnActivity.class, bundle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_only_list);
		
		readArguments();
		setupViews();
	}
	
	private void setupViews() {
		listLayout = (RefreshListLayout) findViewById(R.id.mainListView);
		listLayout.setOnLoadListener(new EarnRefreshListener(this));
		if(listType == TYPE_TOTAL) {
			setTitleText("我的收益");
			// Only the total mode adds a header view, which holds headerEarnText.
			adapter = new EarnAdapter(context, pageData);
			
			View header = LayoutInflater.from(this).inflate(R.layout.header_myfinancial_earn, null);
			headerEarnText = (TextView) header.findViewById(R.id.textEarnMoney);
			listLayout.getListView().addHeaderView(header);
			
		} else if(listType == TYPE_DETAIL) {
			setTitleText("收益明细");
			adapter = new DetailAdapter(context, pageData);
		}
		// Loads the first page: start 0, 20 rows, with gotoTop set, so the loading view shows
		// while pageData is still empty.
		loadPage(0, pageSize, true, true);
		listLayout.setAdapter(adapter);
	}
	
	private void readArguments() {
		// Prints two to three decimals, for example 5 becomes 5.00.
		moneyFormat = new DecimalFormat("0.00#");
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// Without the extra, getInt returns 0, which matches neither TYPE_TOTAL nor
			// TYPE_DETAIL.
			listType = bundle.getInt(startTypeKey);
		}
	}
	
	/**
	 * Keys of each row map. Both adapters read the day and money entries; only DetailAdapter reads
	 * the product name.
	 */
	String productNameKey = "earn_product_name";
	String dayKey = "earn_day";
	String moneyKey = "earn_money";
	
	/**
	 * Keyed by row position. The adapters use size() as the row count and get(position) for each
	 * row, so entries must sit at keys 0 to size-1, or a row lookup returns null.
	 */
	SparseArray<Map<String, String>> pageData = new SparseArray<Map<String, String>>();
	
	final void loadPage(int start, int pageSize, boolean smooth, boolean gotoTop) {
        if(requestHandle != null && !requestHandle.isCanceled()) {
			requestHandle.cancel();
		}
        // The full-page loading view appears only for a jump to the top with no rows yet, so
        // refreshing a filled list keeps the rows on screen.
        if(gotoTop && pageData.size() == 0) {
			showLoading();
		}
        
    	JSONObject request = new JSONObject();
    	try {
    		request.put("start", start);
    		// Pages start at 1: start 40 with pageSize 20 gives 40 / 20 + 1 = 3. pageSize must be
    		// nonzero, because 0 throws ArithmeticException outside the JSONException catch.
    		int curPage = start / pageSize + 1;
    		request.put("curPage", curPage);
    		request.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	String url = "";
    	if(listType == TYPE_TOTAL) {
    		url = ServerConfig.toApiUrl("/ass/investment/totalProfitList.json");
    	} else if(listType == TYPE_DETAIL) {
    		url = ServerConfig.toApiUrl("/ass/investment/profitList.json");
    	}
    	// EarnListCallback receives this call's start, pageSize, smooth and gotoTop values.
    	requestHandle = HttpClient.request(url, request,
				new EarnListCallback(this, this, smooth, start, pageSize, gotoTop), true, false, true);
	}
    
    @Override
    public void onReload() {
    	super.onReload();
    	loadPage(0, pageSize, true, true);
    }
	
	final void updateEmptyState() {
    	// With no rows, the loading view shows the no-earnings text with its flag false; otherwise
    	// it is hidden.
    	if(pageData.size() == 0) {
			showLoadingWithTextFlag("暂无收益", false);
		} else {
			hideLoading();
		}
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
        if(requestHandle != null && !requestHandle.isCanceled()) {
			requestHandle.cancel();
		}
	}

    /**
     * Rows for TYPE_DETAIL: product name, earning days and amount, each read from the row map by
     * key.
     */
    private class DetailAdapter extends BaseAdapter {
    	
    	private Context context;
    	/**
    	 * Reassigned on every getView call; it refers only to the current row's views.
    	 */
    	DetailHolder holder;
    	private class DetailHolder {
    		TextView productNameText;
    		TextView earnDaysText;
    		TextView earnMoneyText;
    	}
    	
    	private SparseArray<Map<String, String>> items;
    	
    	
    	public DetailAdapter(Context context, SparseArray<Map<String, String>> items) {
			super();
			this.items = items;
			this.context = context;
		}

		@Override
    	public int getCount() {
    		return items.size();
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		return items.get(position);
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
    	
    	@Override
    	public View getView(final int position, View convertView, ViewGroup group) {
    		// A new row inflates its layout once and stores the found views in its tag; recycled
    		// rows take them back from the tag.
    		if(convertView == null) {
    			holder = new DetailHolder();
    			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_financial_earn_detail, group, false);
    			holder.productNameText = (TextView) convertView.findViewById(R.id.textProductName);
    			holder.earnDaysText = (TextView) convertView.findViewById(R.id.textEarnDays);
    			holder.earnMoneyText = (TextView) convertView.findViewById(R.id.textEarnMoney);
    			convertView.setTag(holder);
    		}else {
    			holder = (DetailHolder) convertView.getTag();
    		}
    		
    		holder.productNameText.setText(items.get(position).get(productNameKey));
			holder.earnDaysText.setText(items.get(position).get(dayKey));
			holder.earnMoneyText.setText(items.get(position).get(moneyKey));
    		return convertView;
    	}
    }
    
    /**
     * Rows for TYPE_TOTAL: day and amount, with a divider on every row except the first.
     */
    private class EarnAdapter extends BaseAdapter {
    	
    	private Context context;
    	EarnHolder holder;
    	private class EarnHolder {
    		View divider;
    		TextView earnDaysText;
    		TextView earnMoneyText;
    	}
    	
    	private SparseArray<Map<String, String>> items;
    	
    	public EarnAdapter(Context context, SparseArray<Map<String, String>> items) {
			super();
			this.items = items;
			this.context = context;
		}

		@Override
    	public int getCount() {
    		return items.size();
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		return items.get(position);
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
    	
    	@Override
    	public View getView(final int position, View convertView, ViewGroup group) {
    		if(convertView == null) {
    			holder = new EarnHolder();
    			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_financial_earn, group, false);
    			holder.divider = convertView.findViewById(R.id.divide);
    			holder.earnDaysText = (TextView) convertView.findViewById(R.id.textEarnDays);
    			holder.earnMoneyText = (TextView) convertView.findViewById(R.id.textEarnMoney);
    			convertView.setTag(holder);
    		}else {
    			holder = (EarnHolder) convertView.getTag();
    		}
    		
    		// Recycled views may come from any row, so the divider is set both ways: hidden only
    		// for row 0, visible otherwise.
    		if(position == 0) {
    			holder.divider.setVisibility(View.GONE);
    		} else {
    			holder.divider.setVisibility(View.VISIBLE);
    		}
			holder.earnDaysText.setText(items.get(position).get(dayKey));
			holder.earnMoneyText.setText(items.get(position).get(moneyKey));			
    		return convertView;
    	}
    }
}
