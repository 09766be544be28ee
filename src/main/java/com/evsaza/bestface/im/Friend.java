/*
 * Holds a user entry keyed by user name, with status, mark name, starred, timestamp and hidden
 * values reached through getters and setters. Two Friends are equal when both user names are
 * non-empty and match; otherwise the BaseEntity equality decides. The Parcel constructor reads
 * back the fields that writeToParcel writes, in the same order.
 */
package com.evsaza.bestface.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsaza.bestface.model.BaseEntity;

import java.io.Serializable;

public class Friend extends BaseEntity implements Parcelable ,Serializable{

    /**
     * user name
     */
    private String userName;

    private int status;

    private String markName;

    private boolean starred;

    private long timestamp;

    private boolean hidden;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getMarkName() {
        return markName;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        // A non-Friend, including null, is never equal. Example: two Friends named "amy" are equal
        // even if their mark names differ; if either name is null or empty, the result comes from
        // super.equals instead.
        if (!(o instanceof Friend)) {
            result = false;
        } else {
            String otherUserName = ((Friend) o).getUserName();
            result = (TextUtils.isEmpty(userName) || TextUtils.isEmpty(otherUserName)
                      || !userName.equals(otherUserName))
            ? super.equals(o)
            : true;
        }
        return result;
    }

    @Override
    public String toString() {
        return "userName:" + userName + "&markName:" + markName;
    }

    public Friend() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes userName, status, markName, starred as one byte, then timestamp; the protected
        // Parcel constructor must read them in exactly this order, because a Parcel is read back
        // sequentially.
        dest.writeString(this.userName);
        dest.writeInt(this.status);
        dest.writeString(this.markName);
        dest.writeByte(starred ? (byte) 1 : (byte) 0);
        dest.writeLong(timestamp);
    }

    protected Friend(Parcel in) {
        this.userName = in.readString();
        this.status = in.readInt();
        this.markName = in.readString();
        // starred travels as a byte: 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        this.starred = in.readByte() != 0;
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<Friend> CREATOR = new FriendCreator();
}
