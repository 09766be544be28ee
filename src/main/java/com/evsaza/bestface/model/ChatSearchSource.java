/*
 * Builds searchable chat entries from user names by merging cached friend info with the app's
 * display name, and adds a pinyin sort key and a section letter. fromList turns a list of Friends
 * or of user name strings into entries, one per element, through fromUserName. writeToParcel
 * flattens the public fields so entries can be passed between components.
 */
package com.evsaza.bestface.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.Friend;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;

import java.util.ArrayList;

public class ChatSearchSource implements Parcelable {
    public String  userName;
    public String  displayName;
    public String  avatarUrl;
    public String  profileUrl;
    public long    sortOrder;
    public int     sourceType;
    public boolean upgradeGroup;
    public String  sortKey;
    public String  sortLetter;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.displayName);
        dest.writeString(this.profileUrl);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.sortKey);
        dest.writeString(this.sortLetter);
        // The strings go first, then sortOrder and sourceType; the CREATOR's reader has to follow
        // the same order.
        dest.writeLong(this.sortOrder);
        dest.writeInt(this.sourceType);
    }

    public static final Parcelable.Creator<ChatSearchSource> CREATOR = new ChatSearchSourceCreator();

    /**
     * The element type is decided from the first element only: if it is a Friend, the whole list
     * is cast to Friends, otherwise to Strings, so the list must not mix the two. A null or empty
     * list gives an empty, non-null result.
     */
    public static <T> ArrayList<ChatSearchSource> fromList(Context context, ArrayList<T> listSource) {
        ArrayList<ChatSearchSource> result = new ArrayList<>();
        if (listSource == null || listSource.size() == 0)
            return result;
        if (listSource.get(0) instanceof Friend) {
            for (Friend friend : (ArrayList<Friend>) listSource) {
                result.add(fromUserName(context, friend.getUserName()));
            }
        } else {
            for (String userName : (ArrayList<String>) listSource) {
                result.add(fromUserName(context, userName));
            }
        }
        return result;
    }

    public static ChatSearchSource fromUserName(Context context, String userName) {
        // Every field below allows a null friend info: profileUrl stays null, displayName falls
        // back to the AppUtils name and upgradeGroup is false.
        FriendInfo friend = FriendInfoFetcher.getFriendInfo(userName, null, true, true, false);
        String displayName = AppUtils.getDisplayName(context, userName, true);
        ChatSearchSource result = new ChatSearchSource();
        result.profileUrl = (friend != null) ? friend.getProfileUrl() : null;
        // With friend info, the mark name wins, then the nick name, then the raw user name.
        // Without friend info, the AppUtils display name is used.
        result.displayName = (friend != null)
                ? (TextUtils.isEmpty(FriendInfoFetcher.getCachedName(userName)))
                        ? (TextUtils.isEmpty(friend.getNickName())) ? userName
                                : friend.getNickName()
                        : FriendInfoFetcher.getCachedName(userName)
                : displayName;
        result.userName = userName;
        // The sort key and letter come from the AppUtils display name, even when
        // result.displayName was taken from the friend info.
        result.sortKey = PinyinHelper.getInstance().toPinyin(displayName);
        result.sortLetter = PinyinHelper.getInstance().getSectionLetter(displayName);
        result.upgradeGroup = (friend != null) ? friend.isUpgradeGroup() : false;
        // Entries built here always get sortOrder 0 and sourceType 1.
        result.sortOrder = 0;
        result.sourceType = 1;
        return result;
    }

}
