/*
 * A contact row for the apply-friend list, holding user name, type, mark name, flower and marked
 * flags and a last message time, which can be written to and rebuilt from an Android Parcel.
 */
package com.evsaza.bestface.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsaza.bestface.model.Contact;

import java.io.Serializable;

public class ApplyFriendItem extends Contact implements Parcelable, Serializable {

    private String userName;
    private int type;
    private String markName;
    private boolean flower;
	private long lastMsgTime;
    private boolean marked;
    
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isFlower() {
		return flower;
	}

	public void setFlower(boolean flower) {
		this.flower = flower;
	}

	public String getMarkName() {
		return markName;
	}

	public void setMarkName(String markName) {
		this.markName = markName;
	}

	public long getLastMsgTime() {
		return lastMsgTime;
	}

	public void setLastMsgTime(long lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}
	
	@Override
	public boolean equals(Object object) {
        //判断是否类型相同
        if (!(object instanceof ApplyFriendItem)) {
            return false;
        }
        String userName2 = ((ApplyFriendItem) object).getUserName();
        // When either user name is empty, equality falls back to the parent's equals; otherwise
        // equal names match, and different names still match if the parent's equals says so.
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(userName2)) {
			return super.equals(object);
		}
        return userName.equals(userName2) || super.equals(object);
    }
	
	@Override
	public String toString() {
		return "userName:" + userName + "&markName:" + markName;
	}

	public ApplyFriendItem() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read fields in exactly this order; marked is not written, so
		// an item rebuilt from a Parcel always has marked false.
		dest.writeString(this.userName);
		dest.writeInt(this.type);
		dest.writeString(this.markName);
		dest.writeByte(this.flower ? (byte) 1 : (byte) 0);
		dest.writeLong(this.lastMsgTime);
	}

	protected ApplyFriendItem(Parcel in) {
		this.userName = in.readString();
		this.type = in.readInt();
		this.markName = in.readString();
		this.flower = in.readByte() != 0;
		this.lastMsgTime = in.readLong();
	}
	
	/**
	 * Android looks up this static field by name to rebuild items; ApplyFriendItemCreator calls
	 * the protected Parcel constructor.
	 */
	public static final Creator<ApplyFriendItem> CREATOR = new ApplyFriendItemCreator();


}
