/*
 * Parcelable.Creator for GeoPoint that builds each instance through GeoPoint's protected Parcel
 * constructor, reachable from the shared package, and allocates typed arrays.
 */
package com.evsaza.utils.a;

import android.os.Parcel;
import android.os.Parcelable;

final class GeoPointCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return readPoint(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newPointArray(size);
	}

	public GeoPoint readPoint(Parcel source) {
		return new GeoPoint(source);
	}

	public GeoPoint[] newPointArray(int size) {
		return new GeoPoint[size];
	}
}
