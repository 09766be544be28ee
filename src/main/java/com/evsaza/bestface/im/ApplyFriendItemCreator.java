/*
 * Rebuilds ApplyFriendItem objects from a Parcel and allocates arrays of them, with the untyped
 * Creator methods delegating to the typed createItem and createItemArray.
 */
package com.evsaza.bestface.im;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplyFriendItemCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createItemArray(size);
	}

	public ApplyFriendItem createItem(Parcel source) {
		return new ApplyFriendItem(source);
	}

	public ApplyFriendItem[] createItemArray(int size) {
		return new ApplyFriendItem[size];
	}

}
