/*
 * Shows one place on a Baidu map. The place arrives as a serialized LocationInfo in the intent
 * extras; if it has coordinates it is marked at once, and otherwise its address is geocoded within
 * the city of the first device location fix. LocationManager2 delivers fixes to
 * onLocationReceived, where firstLocate keeps the first fix apart from later ones. The locate icon
 * asks for a new fix, and the navigation icon starts navigation to the stored coordinates and
 * address.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.bestface.view.LocationMsgView;
import com.evsaza.utils.LogUtils;
import com.evsaza.utils.a.GeoPoint;

public class ShowLocationMsgActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, LocationManager2.LocationListener {
	private GeoCoder geoCoder = null;
	private MapView mapView;
	private BaiduMap baiduMap;
	private TextView addressText;
	private TextView nameText;
	private ImageView naviImg;
	private ImageView locateImg;

	/**
	 * Starts as an empty instance so that initViews can read it when the intent has no extras;
	 * initData replaces it when extras exist.
	 */
	private LocationMsgView.LocationInfo locationMsg = new LocationMsgView.LocationInfo();
	/**
	 * True until the first location fix is handled, so the setup work in onLocationReceived runs
	 * only once.
	 */
	private boolean firstLocate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is initialized before setContentView because the layout inflates a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setTitleText("位置信息");
		setContentView(R.layout.page_show_location_msg);
		// Must run before initViews, which reads the coordinates, name and address from
		// locationMsg.
		initData();
		this.initViews();
	}

	private void initData() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			locationMsg = (LocationMsgView.LocationInfo) b.getSerializable("location_msg");
			// Concatenating a double that is NaN gives the string "NaN", so a NaN coordinate is
			// reset to 0, which the rest of the class treats as no coordinate.
			if ("NaN".equals("" + locationMsg.lat)) {
				locationMsg.lat = 0;
			}
			if ("NaN".equals("" + locationMsg.lng)) {
				locationMsg.lng = 0;
			}
		}
		LogUtils.log(getClass(), "locationMsg.lat = " + locationMsg.lat
				+ ", locationMsg.lng = " + locationMsg.lng);
	}

	private void initViews() {
		addressText = (TextView) findViewById(R.id.textAddress);
		nameText = (TextView) findViewById(R.id.textName);
		naviImg = (ImageView) findViewById(R.id.naviImg);
		locateImg = (ImageView) findViewById(R.id.imgLocate);

		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(17).build()));
		baiduMap.setMyLocationEnabled(true);

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		// Both values must be nonzero, so a place with latitude 0 or longitude 0 is treated as
		// having no coordinates and is geocoded by address instead.
		if (locationMsg.lat != 0 && locationMsg.lng != 0) {
			LatLng lng = new LatLng(locationMsg.lat, locationMsg.lng);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lng);
			baiduMap.animateMapStatus(u);
			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromResource(R.drawable.location_point); // 构建Marker图标
			MarkerOptions oo = new MarkerOptions().position(lng).icon(bd)
					.anchor(0.5f, 0.5f);

			baiduMap.addOverlay(oo);
		}

		// The result arrives asynchronously in onLocationReceived.
		LocationManager2.getInstance().requestLocation(this);

		// With no name, the address moves into nameText with up to two lines and addressText is
		// hidden.
		if (TextUtils.isEmpty(locationMsg.name)) {
			addressText.setVisibility(View.GONE);
			nameText.setMaxLines(2);
			nameText.setText(locationMsg.address);
		} else {
			addressText.setVisibility(View.VISIBLE);
			nameText.setMaxLines(1);
			addressText.setText(locationMsg.address);
			nameText.setText(locationMsg.name);
		}
		this.locateImg.setOnClickListener(this);
		this.naviImg.setOnClickListener(this);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On a failed lookup, a dialog with only a confirm button is shown, and it cannot be
		// dismissed by back or an outside touch.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR
				|| result.getLocation() == null) {
			new DialogUtils.DialogBuilder(context)
					.setContent("未找到该地址定位")
					.setRightText("确定")
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setListener(new LocationMsgDialogListener(this))
					.build().show();
			return;
		}
		// The geocoded coordinates are stored so that the navigation button later uses them.
		locationMsg.lng = result.getLocation().longitude;
		locationMsg.lat = result.getLocation().latitude;
		// Removes any earlier overlays so that only the geocoded marker remains.
		baiduMap.clear();

		LatLng lng = new LatLng(locationMsg.lat, locationMsg.lng);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lng);
		baiduMap.animateMapStatus(u);
		BitmapDescriptor bd = BitmapDescriptorFactory
				.fromResource(R.drawable.location_point); // 构建Marker图标
		MarkerOptions oo = new MarkerOptions().position(lng).icon(bd)
				.anchor(0.5f, 0.5f);

		baiduMap.addOverlay(oo);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this,
					"抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (baiduMap != null) {
			baiduMap.clear();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
		}
	}

	@Override
	public void onLocationReceived(BDLocation location) {
		// Fixes that arrive before the map is set up, and null fixes, are ignored.
		if (location != null && mapView != null) {
			if (firstLocate) {
				// When the place already has coordinates, the first fix only draws the user's dot
				// and the map stays centered on the place.
				if (locationMsg.lat != 0 && locationMsg.lng != 0) {
					MyLocationData data = new MyLocationData.Builder()
							.accuracy(location.getRadius()).direction(100)
							.latitude(location.getLatitude())
							.longitude(location.getLongitude()).build();
					baiduMap.setMyLocationData(data);
				} else {
					// No coordinates given: look the address up in the current city
					if(!TextUtils.isEmpty(location.getCity()))
						geoCoder.geocode(new GeoCodeOption().city(
								location.getCity()).address(
								locationMsg.address));
				}
				// Cleared in both branches, so when the fix reports no city the geocode is never
				// tried again.
				firstLocate = false;
			} else {
				// Later fixes, such as one requested by the locate icon, move the user's dot and
				// recenter the map on the user.
				MyLocationData data = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(data);
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(new LatLng(lat, lng));
				baiduMap.animateMapStatus(u);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == locateImg.getId()) {
			LocationManager2.getInstance().requestLocation(this);
		} else if (id == naviImg.getId()) {
			// If the geocode failed, the coordinates are still 0 and are passed along as they are.
			ActivityLauncher.launchNavigation(context, new GeoPoint(locationMsg.lat,
					locationMsg.lng), locationMsg.address, null);
		}
	}

	@Override
	protected void onResume() {
		// The MapView gets the activity's lifecycle calls so that it can resume and pause its
		// rendering.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped and the map and geocoder are released before the activity
		// goes away.
		LocationManager2.getInstance().stop();
		mapView.onDestroy();
		geoCoder.destroy();
		super.onDestroy();
	}
}
