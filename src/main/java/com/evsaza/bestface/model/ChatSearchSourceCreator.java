package com.evsaza.bestface.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ChatSearchSource in the order ChatSearchSource.writeToParcel writes it.
 */
public class ChatSearchSourceCreator implements Parcelable.Creator<ChatSearchSource> {

    @Override
    public ChatSearchSource createFromParcel(Parcel in) {
        ChatSearchSource source = new ChatSearchSource();
        source.userName = in.readString();
        source.displayName = in.readString();
        source.profileUrl = in.readString();
        source.avatarUrl = in.readString();
        source.sortKey = in.readString();
        source.sortLetter = in.readString();
        source.sortOrder = in.readLong();
        source.sourceType = in.readInt();
        return source;
    }

    @Override
    public ChatSearchSource[] newArray(int size) {
        return new ChatSearchSource[size];
    }
}
