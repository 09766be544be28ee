/*
 * Rebuilds FriendItem objects from a Parcel for FriendItem.CREATOR. It reads fields in the exact
 * order that writeToParcel writes them.
 */
package com.evsaza.bestface.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendItemCreator implements Parcelable.Creator<FriendItem>
{
    @Override
    public FriendItem createFromParcel(Parcel source)
    {
        return readFromParcel(source);
    }

    @Override
    public FriendItem[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Reads eight values. Any field that is not in the parcel keeps its default, so upgradeGroup
     * comes back false.
     */
    public FriendItem readFromParcel(Parcel source)
    {
        FriendItem item = new FriendItem();
        item.account = source.readString();
        item.displayName = source.readString();
        item.profileUrl = source.readString();
        item.remark = source.readString();
        item.pinyin = source.readString();
        item.initial = source.readString();
        item.timestamp = source.readLong();
        item.type = source.readInt();
        return item;
    }

    /**
     * Returns an array of the requested size with every slot null, as Parcelable.Creator.newArray
     * expects.
     */
    public FriendItem[] createArray(int size)
    {
        return new FriendItem[size];
    }
}
