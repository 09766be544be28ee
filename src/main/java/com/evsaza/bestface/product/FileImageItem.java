/*
 * Adds a path, a selected flag (true by default) and an uploaded flag to the base image item, and
 * parcels them after the base fields. markUploaded sets the uploaded flag, with no way to clear
 * it. matchesDigest compares a digest computed from the file with a given one.
 */
package com.evsaza.bestface.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsaza.bestface.view.dgv.ImageItem;
import com.evsaza.utils.file.FileUtils;

public class FileImageItem extends ImageItem {

	public static final Parcelable.Creator<FileImageItem> CREATOR = new FileImageItemCreator();

	private String path;
	private boolean selected = true;
	private boolean uploaded = false;

	public FileImageItem(long id, String path) {
		super(id, path);
	}

	public FileImageItem(String path) {
		super(path);
	}

	protected FileImageItem(Parcel in) {
		super(in);
		this.path = in.readString();
		this.selected = in.readByte() != 0;
		this.uploaded = in.readByte() != 0;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void markUploaded() {
		uploaded = true;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields go first and the Parcel constructor calls super(in) first, so both sides
		// stay in step; path, selected and uploaded follow as a string and two bytes.
		super.writeToParcel(dest, flags);
		dest.writeString(this.path);
		dest.writeByte(selected ? (byte) 1 : (byte) 0);
		dest.writeByte(uploaded ? (byte) 1 : (byte) 0);
	}

	public boolean matchesDigest(String digest) {
		return com.evsaza.utils.digest.FileDigest.compute(new java.io.File(getFilePath())).equals(digest);
	}
}
