/*
 * Parcelable value for one grid image: a file path plus a numeric id, where id 0 marks an item
 * identified by its path alone. Both constructors accept a null path and only log it.
 */
package com.evsaza.bestface.view.dgv;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ImageItem implements Parcelable{

    final String filePath;
    final long itemId;

    public ImageItem(String file) {
        itemId = 0;
        filePath = file;
        if(filePath == null) {
            Log.e("ImageItem", "file path is null!!");
        }
    }

    public ImageItem(long id, String filePath) {
        this.itemId = id;
        this.filePath = filePath;
        if(this.filePath == null) {
            Log.e("ImageItem", "file path is null!!");
        }
    }

    @Override
    public String toString() {
        // Example: id 0 prints the path; id 42 prints 42.
        return "ImageItem : " + (itemId == 0 ? filePath : itemId);
    }

    public String getFilePath() {
        return filePath;
    }

    public long getItemId() {
        return itemId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Path is written first, then id; the Parcel constructor must read in this same order.
        dest.writeString(this.filePath);
        dest.writeLong(this.itemId);
    }

    protected ImageItem(Parcel in) {
        this.filePath = in.readString();
        this.itemId = in.readLong();
    }

    /**
     * Android locates the Parcelable factory through this field's name.
     */
    public static final Creator<ImageItem> CREATOR = new ImageItemCreator();
}
