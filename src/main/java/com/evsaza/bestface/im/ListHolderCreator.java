/*
 * Parcelable creator that rebuilds a MessageList from a Parcel by reading its list field with
 * readArrayList, resolving element classes through this class's loader; newArray yields a typed
 * MessageList[] array.
 */
package com.evsaza.bestface.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class ListHolderCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return ListHolderCreator.this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newListHolderArray(size);
    }

    public MessageList[] newListHolderArray(int size) {
        return new MessageList[size];
    }

    public MessageList readFromParcel(Parcel source) {
        MessageList holder = new MessageList();
        holder.list = source.readArrayList(ListHolderCreator.class.getClassLoader());
        return holder;
    }
}
