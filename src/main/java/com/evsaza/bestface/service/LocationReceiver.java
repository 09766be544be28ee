/*
 * Receives each Baidu location fix and decides the outcome for LocationService. Bad fixes
 * broadcast failure. A fix whose city CityLoader knows becomes lastLocation and starts a reverse
 * geocode. A fix whose city is unknown broadcasts success with whatever lastLocation already
 * holds.
 */
package com.evsaza.bestface.service;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.evsaza.bestface.order.CityLoader;
import com.evsaza.utils.a.GeoPoint;

class LocationReceiver implements BDLocationListener {
	final LocationService owner;

	LocationReceiver(LocationService owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation == null) {
			owner.broadcastResult(false);
		} else {
			// A longitude or latitude of exactly zero is treated as having no fix.
			if (bdLocation.getLongitude() == 0 || bdLocation.getLatitude() == 0) {
				owner.broadcastResult(false);
			} else {
				// A location type of 62 is also reported as failure.
				if (bdLocation.getLocType() == 62) {
					owner.broadcastResult(false);
				} else {
					// The time is recorded before the city check, so a fix that ends in the
					// unknown-city branch still resets LocationService's three-minute reuse
					// window.
					owner.lastLocationTime = System.currentTimeMillis();
					GeoPoint location = new GeoPoint(bdLocation.getLatitude(),
							bdLocation.getLongitude());
					location.setProvince(bdLocation.getProvince());
					location.setOriginCity(bdLocation.getCity());
					location.setAddress(bdLocation.getAddrStr());
					location.setDistrict(bdLocation.getDistrict());

					LatLng point = new LatLng(bdLocation.getLatitude(),
							bdLocation.getLongitude());

					String cityCode = CityLoader.getInstance()
							.getCityCodeByAddress(location.getOriginCity());
					String cityName = CityLoader.getInstance()
							.getCityNameByCode(cityCode);
					if (!TextUtils.isEmpty(cityCode)
							&& !TextUtils.isEmpty(cityName)) {
						location.setCityCode(cityCode);
						location.setCity(cityName);
						owner.lastLocation = location;
						// The client is stopped here, and the final broadcast comes later from
						// onGetReverseGeoCodeResult.
						owner.locationClient.stop();
						owner.geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
								.location(point));
					} else {
						owner.broadcastResult(true);
					}
				}
			}
		}

	}
}
