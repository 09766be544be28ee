package com.evsaza.bestface.view.dgv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for ImageItem.
 */
class ImageItemCreator implements Parcelable.Creator<ImageItem> {

    @Override
    public ImageItem createFromParcel(Parcel source) {
        return new ImageItem(source);
    }

    @Override
    public ImageItem[] newArray(int size) {
        return new ImageItem[size];
    }
}
