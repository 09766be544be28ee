/*
 * Lists shops near the device's fix or near a city passed in by the caller. onCreate registers a
 * receiver for the location broadcast, binds the pull-to-refresh layout and recycler view, reads
 * the optional CityLocation extra and asks MainProcessService to start locating. loadNearbyShops
 * builds the request from currentLocation and cityLocation and hands the response to
 * NearbyShopListCallback; shops is the list the adapter shows. onDestroy cancels the request and
 * unregisters the receiver registered in onCreate.
 */
package com.evsaza.bestface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.found.CityLocation;
import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.bestface.service.MainProcessService;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.SpaceItemDecoration;
import com.evsaza.utils.a.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地生活
 */
public class NearbyShopActivity extends BaseActivity {

	/** 显示指定位置的附近的商家 */
	public static void launch(Context context, CityLocation location) {
		// The CityLocation goes in as the "location" extra and is read back with
		// getParcelableExtra in onCreate; passing null leaves cityLocation null.
		Intent intent = new Intent(context, NearbyShopActivity.class);
		intent.putExtra("location", location);
		context.startActivity(intent);
	}

	/** 下拉刷新 */
	PullRefreshLayout refreshLayout;

	/** 列表 */
	private RecyclerView recyclerView;

	/** 适配器 */
	BaseRecyclerAdapter<ShopInfo2> adapter;

	/** 请求任务 */
	private com.android.volley.Request<?> request;

	/** 当前位置 */
	GeoPoint currentLocation;

	/** 指定位置 */
	private CityLocation cityLocation;

	/** 附近的商家集合 */
	List<ShopInfo2> shops = new ArrayList<ShopInfo2>();

	/** 定位广播接收 */
	BroadcastReceiver locationReceiver = new NearbyShopLocationReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleText("本地生活");
		setContentView(R.layout.page_nearby_shop);

		// 注册广播监听
		IntentFilter filter = new IntentFilter("com.evsaza.bestface.service.action.location");
		// Registered before locating starts, so a broadcast sent right after the start can still
		// be received; it is unregistered in onDestroy.
		registerReceiver(locationReceiver, filter);

		isAppInForeground();

		cityLocation = (CityLocation) getIntent().getParcelableExtra("location");
		toggleLocationService(true);// 打开定位
		showLoading();
	}

	private void isAppInForeground() {
		refreshLayout = (PullRefreshLayout) findViewById(R.id.publishLayout_nearby_shop);
		refreshLayout.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(this, refreshLayout));

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview_nearby_shop);
		// The adapter holds the shops list itself, so changes to that list show once the adapter
		// is notified.
		adapter = new NearbyShopAdapter(this, this, shops, recyclerView);

		refreshLayout.setOnRefreshListener(new NearbyShopRefreshListener(this));

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SpaceItemDecoration(this.getResources()
				.getDimensionPixelSize(R.dimen.dp_750_24)));
	}

	/**
	 * 操作定位服务
	 *
	 * @param open true为打开定位
	 */
	private void toggleLocationService(boolean open) {
		MainProcessService.startLocationRequest(this, open);
	}

	/** 获取指定位置附近的商家 */
	final void loadNearbyShops() {
		// Without a fix, a city with a non-empty code is enough; otherwise the refresh spinner
		// stops and a failure message is shown without any request.
		if (currentLocation == null) {
			if (cityLocation == null || TextUtils.isEmpty(cityLocation.getCityCode())) {
				showToastText("定位失败");
				refreshLayout.setRefreshing(false);
				showLoadingMessage("定位失败，请重试");
				return;
			}
		}

		if (request != null && !request.isCanceled()) {
			request.cancel();
		}

		// Example: no fix and a city with code c sends only cityCode c; a fix with no city sends
		// only latitude and longitude.
		String url = ServerConfig.toApiUrl("/ass/shop/findCategoryShopsInNear.json");
		NearbyShopListCallback callback = new NearbyShopListCallback(this, this);

		JSONObject param = new JSONObject();
		try {
			// Coordinates are sent when there is no selected city or the fix matches it; the city
			// code is sent whenever a city is selected.
			if (currentLocation != null && (cityLocation == null || cityLocation.matchesSelected(currentLocation))) {
				param.put("latitude", currentLocation.getLatitude());
				param.put("longitude", currentLocation.getLongitude());
			}
			if (cityLocation != null) {
				param.put("cityCode", cityLocation.getCityCode());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request = HttpClient.request(url, param, callback, true, false, true);
	}

	/** 检测空数据 */
	final void checkEmptyState() {
		// With no shops the empty text replaces the list; otherwise the loading view is hidden.
		if (shops.isEmpty()) {
			showLoadingWithTextFlag("暂无数据", false);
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
		// Pairs the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(locationReceiver);
	}

	@Override
	public void onReload() {
		// A reload only shows loading and restarts locating; no shop request is sent from here.
		super.onReload();
		showLoading();
		toggleLocationService(true);
	}

}
