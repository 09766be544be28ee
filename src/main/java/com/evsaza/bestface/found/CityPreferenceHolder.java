/*
 * Keeps the current city and selected GeoPoint in memory, and writes the city through
 * PrefsStore.saveFoundLocation whenever it changes. The selected point is only held, never saved.
 */
package com.evsaza.bestface.found;

import android.content.Context;

import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.utils.a.GeoPoint;

public class CityPreferenceHolder {

	private CityLocation city;
	private GeoPoint selected;
	private Context context;

	public CityPreferenceHolder(Context context, CityLocation city,
			GeoPoint selected) {
		this.context = context;
		this.city = city;
		this.selected = selected;
	}

	public void setCity(CityLocation city) {
		// With no city yet, any value is stored and saved, null included. After that, a null or
		// equal city is ignored.
		if (this.city == null) {
			this.city = city;
			PrefsStore.saveFoundLocation(context, city);
			return;
		}
		if (city != null && !this.city.equals(city)) {
			this.city = city;
			PrefsStore.saveFoundLocation(context, city);
		}
	}

	public void setSelected(GeoPoint selected) {
		this.selected = selected;
	}
	
	public GeoPoint getSelected() {
		return selected;
	}
	
	public CityLocation getCity() {
		return city;
	}

}
