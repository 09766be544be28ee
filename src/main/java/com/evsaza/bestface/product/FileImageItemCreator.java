package com.evsaza.bestface.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for FileImageItem.
 */
class FileImageItemCreator implements Parcelable.Creator<FileImageItem> {

    @Override
    public FileImageItem createFromParcel(Parcel source) {
        return new FileImageItem(source);
    }

    @Override
    public FileImageItem[] newArray(int size) {
        return new FileImageItem[size];
    }
}
