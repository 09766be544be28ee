package com.evsaza.bestface.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for PageSlidingTabStrip.SavedState.
 */
class SavedStateCreator implements Parcelable.Creator<PageSlidingTabStrip.SavedState> {

	@Override
	public PageSlidingTabStrip.SavedState createFromParcel(Parcel in) {
		return new PageSlidingTabStrip.SavedState(in);
	}

	@Override
	public PageSlidingTabStrip.SavedState[] newArray(int size) {
		return new PageSlidingTabStrip.SavedState[size];
	}
}
