/*
 * Builds list entries for friends. fromAccount assembles one entry from cached friend info and
 * display-name helpers, and fromList maps a list of accounts or friend requests through it. The
 * Parcelable methods and FriendItemCreator let entries be written to and rebuilt from a Parcel.
 */
package com.evsaza.bestface.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;

import java.util.ArrayList;

public class FriendItem implements Parcelable
{

    public String account;

    public String displayName;

    public String profileUrl;

    public String pinyin;

    public String initial;

    public int type;

    public String remark;

    public long timestamp;

    public boolean upgradeGroup;

    public FriendItem()
    {

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in FriendItemCreator.readFromParcel,
        // field for field.
        dest.writeString(account);
        dest.writeString(displayName);
        dest.writeString(profileUrl);
        dest.writeString(remark);
        dest.writeString(pinyin);
        dest.writeString(initial);
        dest.writeLong(timestamp);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<FriendItem> CREATOR = new FriendItemCreator();

    /**
     * The first element decides the branch. If it is an ApplyFriendItem, every element is read as
     * one. Otherwise every element is cast to String and used as an account, so a list that mixes
     * types fails with ClassCastException. A null or empty list gives an empty result.
     */
    public static <T> ArrayList<FriendItem> fromList(Context context, ArrayList<T> list)
    {
        ArrayList<FriendItem> ret = new ArrayList<FriendItem>();
        if (list != null && list.size() != 0) {
            if (list.get(0) instanceof ApplyFriendItem) {
                for (ApplyFriendItem item : (ArrayList<ApplyFriendItem>) list) {
                    ret.add(fromAccount(context, item.getUserName()));
                }
            }
            else {
                for (String account : (ArrayList<String>) list) {
                    ret.add(fromAccount(context, account));
                }
            }
        }
        return ret;
    }

    public static FriendItem fromAccount(Context context, String account)
    {
        // The info lookup can return null. In that case the profile URL is null, upgradeGroup is
        // false and displayName falls back to the AppUtils name.
        FriendInfo info = FriendInfoFetcher.getFriendInfo(account, null, true, true, false);
        String displayName = AppUtils.getDisplayName(context, account, true);
        FriendItem item = new FriendItem();
        item.profileUrl = info != null ? info.getProfileUrl() : null;
        // When info is present, the name is chosen in this order: the cached name if it is
        // non-empty, else the nickname if it is non-empty, else the raw account.
        item.displayName = info != null ? (TextUtils.isEmpty(FriendInfoFetcher.getCachedName(account))
                ? (TextUtils.isEmpty(info.getNickName()) ? account : info.getNickName())
                : FriendInfoFetcher.getCachedName(account)) : displayName;
        item.account = account;
        // Pinyin and initial are taken from the AppUtils name, which can differ from the
        // displayName chosen above.
        item.pinyin = PinyinHelper.getInstance().toPinyin(displayName);
        item.initial = PinyinHelper.getInstance().getInitials(displayName);
        item.upgradeGroup = info == null ? false : info.isUpgradeGroup();
        item.timestamp = 0;
        // Every entry built here has type 1 and timestamp 0.
        item.type = 1;
        return item;
    }
}
