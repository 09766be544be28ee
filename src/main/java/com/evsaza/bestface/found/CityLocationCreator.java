package com.evsaza.bestface.found;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The creator behind CityLocation.CREATOR; the city reads its own fields from the parcel.
 */
final class CityLocationCreator implements Parcelable.Creator<CityLocation> {

    @Override
    public CityLocation createFromParcel(Parcel in) {
        return new CityLocation(in);
    }

    @Override
    public CityLocation[] newArray(int size) {
        return new CityLocation[size];
    }
}
