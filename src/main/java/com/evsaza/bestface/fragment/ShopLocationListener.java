/*
 * Opens the shop address picker seeded with the device's current location. A null location is
 * ignored. Otherwise its address and coordinates, together with the shop number and business
 * circle, go into the intent, and the activity starts with request code 1010.
 */
package com.evsaza.bestface.fragment;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.evsaza.bestface.LocateShopAddressActivity;
import com.evsaza.bestface.order.LocationManager2;

class ShopLocationListener implements LocationManager2.LocationListener {

	final EditShopInfoFragment fragment;
	
	ShopLocationListener(EditShopInfoFragment f) {
		fragment = f;
	}
	
	@Override
	public void onLocationReceived(BDLocation location) {
		String address = null;
		double latitude = 0;
		double longitude = 0;
		if (location != null) {
			address = location.getAddrStr();
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} else {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), LocateShopAddressActivity.class);
		intent.putExtra("shop_no", fragment.shopInfo.getShopNo());
		intent.putExtra("user_current_address", address);
		// The same device address fills both the current-address and shop-address extras.
		intent.putExtra("shop_address", address);
		intent.putExtra("address_latitude", latitude);
		intent.putExtra("address_longitude", longitude);
		intent.putExtra("address_circle", fragment.shopInfo.getBusinessCircle());
		intent.putExtra("type", 1);
		fragment.startActivityForResult(intent, 1010);
	}
}
