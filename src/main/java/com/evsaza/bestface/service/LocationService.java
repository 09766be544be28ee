/*
 * Obtains the device location with the Baidu location SDK, then reverse-geocodes it to add the
 * business circle. LocationReceiver checks each fix and writes lastLocation and lastLocationTime,
 * which it shares with this class. A valid geocoded point is saved to PrefsStore. Every outcome
 * ends in broadcastResult, which sends a package-scoped intent. Construction starts a forced
 * locate, and stopListening tears everything down.
 */
package com.evsaza.bestface.service;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.utils.Logger;
import com.evsaza.utils.a.GeoPoint;

public class LocationService implements OnGetGeoCoderResultListener {

	public LocationService(Context context) {
		this.context = context.getApplicationContext();
		SDKInitializer.initialize(this.context);
		locationClient = new LocationClient(context);
		// locationListener is a field initialiser, so it is already built when the constructor
		// body registers it.
		locationClient.registerLocationListener(locationListener);
		configureClient();

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		locate(true);
	}

	public void locate(boolean force) {
		// force or an invalid cached point always starts a new fix. Otherwise a point older than
		// 180000 ms triggers one; with 120000 ms elapsed, the cached point is simply broadcast
		// again.
		if (force || GeoPoint.isInvalid(lastLocation)) {
			startLocating();
		} else {
			long elapsedMillis = System.currentTimeMillis()	- lastLocationTime;
			boolean timeout = elapsedMillis > 3 * 60 * 1000;
			if (timeout) {
				startLocating();
			} else {
				broadcastResult(true);
			}
		}

	}

	private void startLocating() {
		// start comes before requestLocation, and LocationReceiver stops the client again after a
		// usable fix.
		locationClient.start();
		locationClient.requestLocation();
	}

	LocationClient locationClient;
	private BDLocationListener locationListener = new LocationReceiver(this);

	// 百度地图api，先获取经纬度，然后根据经纬度获取地理位置
	private void configureClient() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(0);
		option.setIsNeedAddress(true); // 返回结果包含地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);// 设置是否需要位置描述信息
		option.setIsNeedLocationPoiList(true);// 设置是否需要返回位置POI信息
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
		option.setEnableSimulateGps(false);// 设置定位时是否需要过滤GPS仿真结果
		locationClient.setLocOption(option);
	}

	/**
	 * Set by LocationReceiver once a fix passes its checks; it stays 0 until then.
	 */
	long lastLocationTime;

	/**
	 * Assigned only by LocationReceiver when the city resolves, then read by locate, the geocode
	 * result and broadcastResult.
	 */
	GeoPoint lastLocation;

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(
			ReverseGeoCodeResult reverseGeoCodeResult) {
		if (reverseGeoCodeResult == null
				|| reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Logger.error(getClass(), "反地理编码失败！");
			broadcastResult(false);
		} else {
			// The business circle is added to the point that LocationReceiver stored before
			// starting this geocode.
			if (lastLocation != null)
				lastLocation.setBusinessCircle(reverseGeoCodeResult
						.getBusinessCircle());

			if (lastLocation != null && !GeoPoint.isInvalid(lastLocation))
				PrefsStore.saveLocation(context, lastLocation);

			broadcastResult(true);
		}
	}

	GeoCoder geoCoder;

	final Context context;

	/**
	 * Detaches the listener, stops the client and releases the geocoder; LocationReceiver also
	 * calls locationClient.stop() after a usable fix.
	 */
	public void stopListening() {
		locationClient.unRegisterLocationListener(locationListener);
		locationClient.stop();
		geoCoder.destroy();
	}

	final void broadcastResult(boolean succeed) {
		Intent intent = new Intent("com.evsaza.bestface.service.action.location");
		intent.setPackage(context.getPackageName());
		// A success flag with no stored location still produces a failure broadcast that has no
		// data extra.
		if (lastLocation != null && succeed) {
			intent.putExtra("com.evsaza.bestface.service.LocationService.result", true);
			intent.putExtra("com.evsaza.bestface.service.LocationService.data",
					lastLocation);
		} else {
			intent.putExtra("com.evsaza.bestface.service.LocationService.result", false);
		}
		context.sendBroadcast(intent);
	}
}
