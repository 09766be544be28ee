package com.evsaza.bestface.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of FriendGroup; the group reads its own fields from the parcel.
 */
public class FriendGroupCreator implements Parcelable.Creator<FriendGroup> {

    @Override
    public FriendGroup createFromParcel(Parcel in) {
        return new FriendGroup(in);
    }

    @Override
    public FriendGroup[] newArray(int size) {
        return new FriendGroup[size];
    }
}
