package com.evsaza.bestface.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for Friend: createFromParcel delegates to the protected constructor, which reads the
 * fields in the order writeToParcel writes them.
 */
final class FriendCreator implements Parcelable.Creator<Friend> {
	@Override
	public Friend createFromParcel(Parcel source) {
		return new Friend(source);
	}

	@Override
	public Friend[] newArray(int size) {
		return new Friend[size];
	}
}
