/*
 * Represents a named group of friend entries with a numeric id and an ungrouped value, passed
 * between components as a Parcelable and rendered as a JSON string by toString. writeToParcel and
 * the Parcel constructor use the same field order, and each ApplyFriendItem is written and rebuilt
 * through its own Parcelable support.
 */
package com.evsaza.bestface.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsaza.bestface.im.ApplyFriendItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendGroup implements Parcelable, Serializable {
    private String      name;
    /**
     * Starts as an empty list, so getFriends returns non-null until setFriends replaces it;
     * setFriends stores the caller's list reference, so later changes to that list show up here.
     */
    private List<ApplyFriendItem> friends = new ArrayList<>();
    private long        id;
    private int         ungrouped;

    public FriendGroup() {

    }

    /**
     * Reads in write order: name, friends, id, ungrouped. Each friend is rebuilt through
     * ApplyFriendItem.CREATOR.
     */
    protected FriendGroup(Parcel in) {
        this.name = in.readString();
        this.friends = in.createTypedArrayList(ApplyFriendItem.CREATOR);
        this.id = in.readLong();
        this.ungrouped = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ApplyFriendItem> getFriends() {
        return friends;
    }

    public void setFriends(List<ApplyFriendItem> friends) {
        this.friends = friends;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUngrouped() {
        return ungrouped;
    }

    public void setUngrouped(int ungrouped) {
        this.ungrouped = ungrouped;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null
        // rather than as an empty list.
        dest.writeTypedList(this.friends);
        dest.writeLong(this.id);
        dest.writeInt(this.ungrouped);
    }

    @Override
    public String toString() {
        JSONObject friendGroupInfo = new JSONObject();
        try {
            friendGroupInfo.put("name", name);
            JSONArray friendList = new JSONArray();
            // A null friends list yields an empty friendList array. On a JSONException the stack
            // trace is printed, and the fields already put are still returned.
            if (friends != null) {
                for (ApplyFriendItem friend : friends) {
                    friendList.put(friend);
                }
            }
            friendGroupInfo.put("friendList", friendList);
            friendGroupInfo.put("id", id);
            friendGroupInfo.put("ungrouped", ungrouped);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return friendGroupInfo.toString();

    }

    public static final Parcelable.Creator<FriendGroup> CREATOR = new FriendGroupCreator();
}
