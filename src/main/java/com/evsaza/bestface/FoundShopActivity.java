/*
 * Lists recommended companies from the server in a ZrcListView with pull-to-refresh and load-more.
 * Started without a search term it shows a search header; searching starts a new instance of this
 * activity with the term, which then titles itself with it and queries by it. loadShops builds
 * each paged request and cancels any pending one first; ShopSearchListener, RefreshListener and
 * LoadMoreListener handle results and list events. The shops list is shared with ShopAdapter, so
 * changes show after notifyDataSetChanged.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evsaza.bestface.adapter.ShopAdapter;
import com.evsaza.bestface.model.ShopBase;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.net.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class FoundShopActivity extends BaseActivity implements TextWatcher, View.OnTouchListener {

	private EditText shopNameInput;
	private TextView searchButton;
	private ImageView clearButton;
	/**
	 * Term from the launching Intent; empty means browse mode with the search header, set means
	 * this screen is fixed to that query.
	 */
	private String searchText;
	private Request<?> request;

	/**
	 * Sent as orderBy; starts at 0.
	 */
	int sortOrder;
	ShopAdapter shopAdapter;
	ZrcListView listView;
	/**
	 * Backing list shared with ShopAdapter and changed in place by the listeners and onReload.
	 */
	List<ShopBase> shops = new ArrayList<ShopBase>();

	public static void start(Context context, String searchText) {
		Bundle params = new Bundle();
		params.putString("searchText", searchText);
		ActivityLauncher.start(context, FoundShopActivity.class, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setupViews, which picks the title and whether to add the header from
		// searchText.
		readSearchText();
		setContentView(R.layout.page_found_shops);
		setupViews();
	}

	private void readSearchText() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			searchText = extras.getString("searchText");
		}
	}

	private void setupViews() {
		if (TextUtils.isEmpty(searchText)) {
			setTitleText("发现公司");
		} else {
			setTitleText(("搜索-" + searchText));
		}
		
		listView = (ZrcListView) findViewById(R.id.foundShopListView);
        int color = getResources().getColor(R.color.red);
        SimpleHeader headable = new SimpleHeader(this);
        headable.setTextColor(color);
        headable.setCircleColor(color);
        listView.setHeadable(headable);
        SimpleFooter footable = new SimpleFooter(this);
        footable.setCircleColor(color);
        listView.setFootable(footable);
        listView.setItemAnimForTopIn(R.anim.item_top_in);
        listView.setItemAnimForBottomIn(R.anim.item_bottom_in);
        listView.setOnRefreshStartListener(new RefreshListener(this));
        listView.setOnLoadMoreStartListener(new LoadMoreListener(this));
        // Touches on the list reach onTouch, which hides the soft keyboard.
        listView.setOnTouchListener(this);
        
        View header = LayoutInflater.from(this).inflate(R.layout.header_search_shop, null);
        shopNameInput = (EditText) header.findViewById(R.id.inputShopName);
		searchButton = (TextView) header.findViewById(R.id.textSearch);
		clearButton = (ImageView) header.findViewById(R.id.imgClear);
		
		shopNameInput.addTextChangedListener(this);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
        
		// The header is added only in browse mode; it is still inflated in search mode, so
		// loadShops can always read shopNameInput.
		if (TextUtils.isEmpty(searchText)) {
			listView.addHeaderView(header, null, false);
		}
        
		shopAdapter = new ShopAdapter(this, shops);
		listView.setAdapter(shopAdapter);
		// First page: start 0, 20 rows, clearing the list, without the loading indicator.
		loadShops(0, 20, sortOrder, true, false);
	}

	final void loadShops(int start, int pageSize, int orderBy, final boolean clear, final boolean showError) {
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
		String url = ServerConfig.toApiUrl("/ass/shop/findRecommendShops.json");
        JSONObject json = new JSONObject();
        try {
        	String searchText = null;
        	// The Intent's term wins over the header input; an empty term leaves searchKey out of
        	// the request.
        	if (TextUtils.isEmpty(this.searchText)) {
        		searchText = shopNameInput.getText().toString();
			} else {
				searchText = this.searchText;
			}
			if (!TextUtils.isEmpty(searchText)) {
				json.put("searchKey", searchText);
			}
			json.put("start", start);
            // curPage is 1-based, derived from start, e.g. start 40 with pageSize 20 gives page 3,
            // start 0 gives page 1.
            json.put("curPage", start / pageSize + 1);
            json.put("pageSize", pageSize);
            json.put("orderBy", orderBy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading indicator is shown only for requests made with showError.
        if (showError) {
			showLoading();
		}
        request = HttpClient.request(url, json, new ShopSearchListener(this, this, clear, showError), true, false, true);
	}

	/**
	 * Empty results show the no-company hint in the loading view; otherwise the loading view is
	 * hidden.
	 */
	final void showEmptyHintIfNeeded() {
		if (shops.isEmpty()) {
			showLoadingWithTextFlag("暂无公司", false);
		} else {
			hideLoading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == searchButton.getId()) {
			String keyword = shopNameInput.getText().toString();
			if (TextUtils.isEmpty(keyword)) {
				showToastText("请输入公司名称");
			} else {
				// A keyword opens a new instance of this screen in search mode rather than
				// filtering the current list.
				FoundShopActivity.start(this, keyword);
			}
			
		} else if (id == clearButton.getId()) {
			shopNameInput.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = shopNameInput.getText().toString();
		// INVISIBLE keeps the clear icon's space, so the layout does not shift while typing.
		clearButton.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId()==listView.getId()){
			AppUtils.hideSoftInput(this);
		}
		// Returning false lets the list still handle the touch for scrolling and pulling.
		return false;
	}

	@Override
	public void onReload() {
		super.onReload();
		if (listView != null) {
			@SuppressWarnings("unchecked")
			ArrayList<ShopBase> shopsCopy = new ArrayList<ShopBase>(shops);
			shops.clear();
			listView.setAdapter(shopAdapter);
			listView.refresh();
			shops.addAll(shopsCopy);
			shopAdapter.notifyDataSetChanged();
			listView.postDelayed(new ScrollToTopRunnable(this), 100);
		}
	}

}
