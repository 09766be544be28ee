/*
 * Lets the user pick a place on a Baidu map and send it. The device location centers the map, and
 * each reverse-geocode result fills a list of nearby points whose first row is the address at the
 * map center. Tapping a row moves the map there and records its coordinates, address and name
 * without a new query. The search screen returns coordinates that are reverse-geocoded the same
 * way. The send button takes a map snapshot, and a selected file is uploaded on a background
 * thread. The callbacks and the adapter share latitude, longitude, address, addressName, poiList,
 * selectedIndex and the two flags.
 */
package com.evsaza.bestface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evsaza.network.Cancellable;
import com.evsaza.net.LoadingDialog;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.FileModel;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.LocationManager2;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendAddressActivity extends BaseActivity implements
		BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, LocationManager2.LocationListener {

	private MapView mapView;
	private ImageView locateImage;
	private ListView listView;
	private AddressAdapter addressAdapter;
	private View addressLayout;

	/**
	 * Request code for the search screen. onActivityResult has a parameter with the same name that
	 * shadows it, so the comparison there uses this.requestCode.
	 */
	private final int requestCode = 1;

	BaiduMap baiduMap;

	String address;

	private GeoCoder geoCoder = null;
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	private double longitude;
	private double latitude;
	/**
	 * Set by the first location fix that starts a reverse geocode. Later fixes only move the map
	 * and mark the location, and start no query from here.
	 */
	private boolean reverseGeoCodeStarted;
	/**
	 * While true, a reverse-geocode result replaces the point list. A row tap clears it so the
	 * list the user picked from is kept. A finished pan or a search result sets it again.
	 */
	private boolean firstResultPending = true;
	/**
	 * Set by a row tap so the map move it animates is not reverse-geocoded, which would rebuild
	 * the list and reset the selection. The next finished map change clears it.
	 */
	private boolean ignoreNextMapChange = false;

	/**
	 * Row that shows the select mark. It is reset to 0, the center-address row, whenever a pan or
	 * a search starts a new query.
	 */
	private int selectedIndex;

	String addressName;

	UploadThread uploadThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK is initialized before setContentView inflates the layout holding the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setTitleText("位置");
		setContentView(R.layout.page_locate_person_address);
		setRightTitleTextById(R.string.send);
		setRightTitleListener(this);
		setupViews();
	}

	private void setupViews() {
		addressLayout = findViewById(R.id.addressLayout);
		locateImage = (ImageView) findViewById(R.id.imgLocate);
		mapView = (MapView) findViewById(R.id.bmapView);
		listView = (ListView) findViewById(R.id.listView);
		addressAdapter = new AddressAdapter();
		listView.setAdapter(addressAdapter);

		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setOnMapTouchListener(new SendAddressTouchListener(this));

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		// Zoom 17 is set once here; later location and geocode updates only move the center.
		MapStatus mapStatus = new MapStatus.Builder().zoom(17f).build();
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

		addressLayout.setOnClickListener(this);
		locateImage.setOnClickListener(this);

		// The fix arrives in onLocationReceived; the locate button requests it again.
		LocationManager2.getInstance().requestLocation(this);

	}

	@Override
	public void onLocationReceived(BDLocation location) {
		if (location != null && mapView != null) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			baiduMap.setMyLocationData(locData);
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			LatLng ll = new LatLng(latitude, longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			baiduMap.animateMapStatus(u);
			this.address = location.getAddrStr();
			// Only the first fix reaching this point starts a reverse geocode, so repeated fixes
			// do not each queue a query.
			if (!reverseGeoCodeStarted) {
				reverseGeoCodeStarted = true;
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
		}
	}

	// 根据地址搜索地理位置时回调
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Results are dropped if the map was never set up. A good result recenters the map and
		// chains into a reverse geocode of the found point, which is what fills the list.
		if (baiduMap == null) {
			return;
		}
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			baiduMap.clear();
			baiduMap.setMapStatus(
					MapStatusUpdateFactory.newLatLng(result.getLocation()));
			latitude = result.getLocation().latitude;
			longitude = result.getLocation().longitude;
			LatLng ll = new LatLng(latitude, longitude);
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		}
	}

	// 根据地理位置搜索地址时回调
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Logger.debug(SendAddressActivity.class, firstResultPending + "");
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Logger.debug(SendAddressActivity.class, firstResultPending + "");
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			if (baiduMap == null) {
				return;
			}
			// The map is cleared and recentered on the queried point. address always takes the
			// latest result, even when the list is kept.
			baiduMap.clear();
			baiduMap.setMapStatus(
					MapStatusUpdateFactory.newLatLng(result.getLocation()));
			address = result.getAddress();

			// Example: a result with three nearby points yields four rows, with the center address
			// at index 0 and the three points after it; a result with none yields only the center
			// row. The row's coordinates are read from the map center after the recentering above.
			if (firstResultPending) {
				poiList = result.getPoiList();
				if (poiList == null || poiList.size() == 0) {
					poiList = new ArrayList<PoiInfo>();
				}
				PoiInfo poiInfo = new PoiInfo();
				poiInfo.address = new String(address);
				poiInfo.location = baiduMap.getMapStatus().target;
				poiList.add(0, poiInfo);
				latitude = poiInfo.location.latitude;
				longitude = poiInfo.location.longitude;
				// Only address and location are set on the center row, so its name is whatever a
				// new PoiInfo starts with.
				addressName = poiInfo.name;
				addressAdapter.notifyDataSetChanged();
				listView.setSelection(0);
			}
			
		}
	}

	/**
	 * Only paths that FileUtils reports as existing start an upload; other paths are ignored
	 * without feedback.
	 */
	void onFileSelected(FileModel.LocalFile file) {
		String filePath = file.path;
		if (FileUtils.exists(filePath)) {
			startUploadThread(filePath);
		}
	}

	/**
	 * The thread is kept so onDestroy can cancel it, and it is also passed to the loading dialog
	 * as its Cancellable.
	 */
	private void startUploadThread(String filePath) {
		uploadThread = new UploadThread(this, filePath);
		uploadThread.start();
		LoadingDialog.show(this, null, uploadThread);
	}

	/**
	 * Runs on the UploadThread, not the main thread. The session id is appended to the upload URL
	 * as a ;jsessionid= path parameter, and the outcome goes to SendAddressUploadCallback.
	 */
	public void uploadFile(String filePath) {

		File file = new File(FileUtils.toLocalPath(filePath));
		ImageUploader.upload(file,
				ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
						+ LPApplicationLike.getSessionId(),
				null, new SendAddressUploadCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Only results from the search screen that carry data are used. Missing coordinate
			// extras fall back to the current latitude and longitude, so the current point is
			// queried again.
			if (requestCode == this.requestCode && data != null) {
				double latitude = data.getDoubleExtra("extra_latitude", this.latitude);
				double longitude = data.getDoubleExtra("extra_longitude",
						this.longitude);
				LatLng ll = new LatLng(latitude, longitude);
				// Reset so the coming reverse-geocode result rebuilds the list with its first row
				// selected.
				firstResultPending = true;
				selectedIndex = 0;
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		final int id = v.getId();
		if (id == R.id.right_title_text_btn) {
			// The send button hands a snapshot of the map to MapSnapshotCallback.
			baiduMap.snapshot(new MapSnapshotCallback(this));
		} else if (id == addressLayout.getId()) {
			ActivityLauncher.startForResult(this, PoiSearchAddressActivity.class, null,
					requestCode);
		} else if (id == locateImage.getId()) {
			LocationManager2.getInstance().requestLocation(this);
		}
	}

	@Override
	protected void onResume() {
		// MapView has to follow the activity lifecycle, so resume and pause are forwarded to it.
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
		// Stops location updates, releases the map and the geocoder, and cancels any upload thread
		// before the activity goes away.
		LocationManager2.getInstance().stop();
		mapView.onDestroy();
		geoCoder.destroy();
		if (uploadThread != null) {
			uploadThread.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// Every finished map move not caused by a row tap reverse-geocodes the new center and
		// resets the selection to the first row.
		if (ignoreNextMapChange) {
			ignoreNextMapChange = false;
			return;
		}
		firstResultPending = true;
		selectedIndex = 0;
		LatLng ll = status.target;
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {

	}

	/**
	 * Static nested class, so the thread reaches the activity only through a field that cancel can
	 * clear.
	 */
	static class UploadThread extends Thread implements Cancellable {

		SendAddressActivity activity;
		String filePath;
		boolean cancelled;

		public UploadThread(SendAddressActivity activity, String filePath) {
			this.activity = activity;
			this.filePath = filePath;
		}

		@Override
		public void run() {
			SendAddressActivity current = activity;
			if (current != null) {
				current.uploadFile(filePath);
			}
		}

		@Override
		public void cancel() {
			// Cancelling only clears the activity reference and sets the flag; run reads activity
			// once, when it starts, and uploads nothing once it is cleared.
			activity = null;
			cancelled = true;
		}
	}

	/**
	 * 地址的Adapter
	 *
	 */
	public class AddressAdapter extends BaseAdapter
			implements View.OnClickListener {

		/**
		 * The adapter reads the activity's poiList field directly, so replacing that list shows on
		 * the next notifyDataSetChanged.
		 */
		@Override
		public int getCount() {
			return poiList.size();
		}

		@Override
		public Object getItem(int position) {
			return poiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_address_person, parent, false);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.textAddressName);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.textAddress);
				holder.locateAddressView = (TextView) convertView
						.findViewById(R.id.textLocateAddress);
				holder.selectImage = (ImageView) convertView
						.findViewById(R.id.imgSelect);
				holder.divider = convertView.findViewById(R.id.divider);
				holder.lastDivider = convertView.findViewById(R.id.dividerLast);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PoiInfo poiInfo = poiList.get(position);
			holder.nameView.setText(poiInfo.name);
			holder.addressView.setText(poiInfo.address);
			holder.locateAddressView.setText(poiInfo.address);
			// Row 0 is the center address and shows only the single address line; the other rows
			// show a name and an address.
			if (position == 0) {
				holder.addressView.setVisibility(View.GONE);
				holder.nameView.setVisibility(View.GONE);
				holder.locateAddressView.setVisibility(View.VISIBLE);
			} else {
				holder.locateAddressView.setVisibility(View.GONE);
				holder.addressView.setVisibility(View.VISIBLE);
				holder.nameView.setVisibility(View.VISIBLE);
			}
			// Only the last row uses the alternate divider.
			if (position != getCount() - 1) {
				holder.lastDivider.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
				holder.lastDivider.setVisibility(View.VISIBLE);
			}
			if (selectedIndex == position) {
				holder.selectImage.setVisibility(View.VISIBLE);
			} else {
				holder.selectImage.setVisibility(View.GONE);
			}

			// The row's point and position are stored under two view ids used as tag keys, for
			// onClick to read back. The listener is set again on recycled views as well.
			convertView.setTag(R.id.divider1, poiInfo);
			convertView.setTag(R.id.divider2, position);
			convertView.setOnClickListener(this);

			return convertView;
		}

		/**
		 * A tap updates the activity's chosen coordinates, address and name and moves the map
		 * there. Clearing firstResultPending stops a later reverse-geocode result from replacing
		 * the list. Setting ignoreNextMapChange stops the animated move from starting a new query.
		 */
		@Override
		public void onClick(View v) {
			PoiInfo poiInfo = (PoiInfo) v.getTag(R.id.divider1);
			selectedIndex = (Integer) v.getTag(R.id.divider2);
			notifyDataSetChanged();
			firstResultPending = false;
			ignoreNextMapChange = true;
			LatLng latLng = poiInfo.location;
			longitude = latLng.longitude;
			latitude = latLng.latitude;
			address = poiInfo.address;
			addressName = poiInfo.name;
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
			baiduMap.animateMapStatus(u);
		}

		/**
		 * Holds the row views found once at inflation, so recycled rows skip the findViewById
		 * calls.
		 */
		private class ViewHolder {

			TextView nameView;
			TextView addressView;
			TextView locateAddressView;
			ImageView selectImage;
			View divider;
			View lastDivider;
		}

	}
}
