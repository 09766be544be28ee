/*
 * Builds CreateMultiChatActivity's search index from a list of contacts, then posts
 * CreateMultiChatRefreshRunnable to the UI thread to show it. Three strings are taken for each
 * contact: the user name, the display name from FriendSettingsCache and the nick name from
 * FriendInfoFetcher. Each string is stored together with its pinyin and its initials from
 * PinyinHelper.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;

import java.util.List;

class CreateMultiChatContactLoader implements Runnable {
    final CreateMultiChatActivity activity;
    final List contacts;
    CreateMultiChatContactLoader(CreateMultiChatActivity activity, List list) {
        this.activity = activity;
        this.contacts = list;
    }
    @Override
    public void run() {
        // The list is raw, so each element is cast to ApplyFriendItem.
        for (ApplyFriendItem cursor : (List<ApplyFriendItem>) contacts) {
            CreateMultiChatActivity.SearchIndexItem item = activity.new SearchIndexItem();
            item.userName = cursor.getUserName();
            item.nickName = PinyinHelper.getInstance().toPinyin(item.userName);
            item.remarkName = PinyinHelper.getInstance().getInitials(item.userName);

            item.fullPinyin = FriendSettingsCache.getDisplayName(item.userName);
            item.alias = PinyinHelper.getInstance().toPinyin(item.fullPinyin);
            item.displayName = PinyinHelper.getInstance().getInitials(item.fullPinyin);

            item.pinyinInitials = FriendInfoFetcher.getNickName(item.userName);
            // A missing nick name becomes an empty string before it is converted to pinyin and
            // initials.
            if (item.pinyinInitials == null) {
                item.pinyinInitials = "";
            }
            item.signature = PinyinHelper.getInstance().toPinyin(item.pinyinInitials);
            item.tags = PinyinHelper.getInstance().getInitials(item.pinyinInitials);
            activity.searchIndex.add(item);
        }
        // The adapter refresh is posted with runOnUiThread, so it happens on the UI thread
        // whichever thread ran this loop.
        activity.runOnUiThread(new CreateMultiChatRefreshRunnable(this));
    }
}
