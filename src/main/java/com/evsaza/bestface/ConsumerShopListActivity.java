/*
 * Shows a list of shops fetched from the consumerShopsList API, opened through start, which packs
 * location, city, count and two sell codes into extras. onCreate reads these back in readArguments
 * before initViews, because the request built in isAppInForeground reads those fields. initViews
 * wires the recycler view to an adapter that shares the shops list, sends the first request, shows
 * loading and sets a refresh listener. onReload sends the same request again.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.found.CityLocation;
import com.evsaza.bestface.model.ShopInfo2;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.support.recycler.BaseRecyclerAdapter;
import com.evsaza.bestface.support.recycler.SpaceItemDecoration;
import com.evsaza.bestface.view.RefreshRecyclerViewLayout;
import com.evsaza.utils.a.GeoPoint;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumerShopListActivity extends com.evsaza.bestface.BaseActivity {

	private static String LOCATION_KEY = "location";
	private static String FOUND_LOCATION_KEY = "foundLocation";
	private static String COUNT_KEY = "count";
	private static String SELL_CODE_KEY = "sellCode";
	private static String CHILD_SELL_CODE_KEY = "childSellCode";

	RefreshRecyclerViewLayout refreshLayout;

	private CityLocation foundLocation;
	GeoPoint location;
	ArrayList<ShopInfo2> shops;
	BaseRecyclerAdapter<ShopInfo2> adapter;
	int shopCount;
	private String sellCode;
	private String childSellCode;

	/**
	 * Each argument goes into the Bundle under the keys above, so readArguments must use the same
	 * keys; count only feeds the title and is never sent to the server.
	 */
	public static void start(Context context, GeoPoint location, CityLocation cityLocation, int count, String sellCode,
			String childSellCode) {
		Bundle data = new Bundle();
		data.putParcelable(LOCATION_KEY, location);
		data.putParcelable(FOUND_LOCATION_KEY, cityLocation);
		data.putInt(COUNT_KEY, count);
		data.putString(SELL_CODE_KEY, sellCode);
		data.putString(CHILD_SELL_CODE_KEY, childSellCode);
		ActivityLauncher.start(context, ConsumerShopListActivity.class, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_shop_consumer_list);
		readArguments();
		initViews();
	}

	private void readArguments() {
		location = getIntent().getParcelableExtra(LOCATION_KEY);
		foundLocation = getIntent().getParcelableExtra(FOUND_LOCATION_KEY);
		// A missing count defaults to 0, which makes updateTitle show the plain title with no
		// number.
		shopCount = getIntent().getIntExtra(COUNT_KEY, 0);
		sellCode = getIntent().getStringExtra(SELL_CODE_KEY);
		childSellCode = getIntent().getStringExtra(CHILD_SELL_CODE_KEY);
	}

	private void initViews() {
		refreshLayout = (RefreshRecyclerViewLayout) findViewById(R.id.listview_shop);
		shops = new ArrayList<ShopInfo2>();
		refreshLayout.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
		// The adapter gets the same shops list instance this activity holds, so both refer to one
		// collection.
		adapter = new ConsumerShopListAdapter(this, this, shops, refreshLayout.getRecyclerView(), true);
		refreshLayout.getRecyclerView().setAdapter(adapter);
		refreshLayout.getRecyclerView().addItemDecoration(
				new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_750_24)));
		isAppInForeground();
		showLoading();
		refreshLayout.setOnRefreshListener(new ShopListRefreshListener(this));
		updateTitle();
	}

	public void isAppInForeground() {
		String url = ServerConfig.toApiUrl("/ass/shop/consumerShopsList.json");
		JSONObject params = new JSONObject();
		try {
			// Coordinates are sent only when both location and city are present and the city's
			// matchesSelected check accepts the location; otherwise the server gets at most the
			// city code.
			if (location != null && foundLocation != null && foundLocation.matchesSelected(location)) {
				params.put("latitude", location.getLatitude());
				params.put("longitude", location.getLongitude());
			}
			if (foundLocation != null) {
				params.put("cityCode", foundLocation.getCityCode());
			}
			// Null and the sentinel codes -1 for sellCode and -2 for childSellCode are all sent as
			// an empty string; for example "-1" becomes "" while "12" is sent unchanged.
			params.put("sellCode", sellCode == null || sellCode.equals("-1") ? "" : sellCode);
			params.put("childSellCode", childSellCode == null || childSellCode.equals("-2") ? "" : childSellCode);
			params.put("key", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new ConsumerShopListCallback(this, this), true, false, true);
	}

	final void updateTitle() {
		// With shopCount 5 the title gets "(5)" appended; 0 or a negative count leaves the plain
		// title.
		setTitleText(shopCount > 0 ? "消费过的商家" + "(" + shopCount + ")" : "消费过的商家");
	}

	@Override
	public void onReload() {
		super.onReload();
		isAppInForeground();
	}
}
