/*
 * Builds the search index for SearchCommunityActivity from its userCommunities list, then posts a
 * step to the UI thread that hides the loading view.
 */
package com.evsaza.bestface.community;

import com.evsaza.bestface.community.model.CommunityBundle;
import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.bestface.view.letterlistview.PinyinHelper;

import java.util.ArrayList;

class SearchLoadTask implements Runnable {

    final SearchCommunityActivity activity;

    SearchLoadTask(SearchCommunityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Iterates a copy, so later changes to the activity's list do not affect this pass.
        ArrayList<UserInfo> source = new ArrayList<UserInfo>(activity.userCommunities);
        for (UserInfo item : source) {
            CommunityBundle bundle = new CommunityBundle();
            // Bundle fields act as search keys: account name, its initials and its pinyin go in
            // title, link and imageUrl; shop name, initials and pinyin in content, type and time;
            // author keeps the source entry.
            bundle.title = item.getLoginAccount();
            bundle.link = PinyinHelper.getInstance().getInitials(item.getLoginAccount());
            bundle.imageUrl = PinyinHelper.getInstance().toPinyin(item.getLoginAccount());
            bundle.content = item.getShopName();
            bundle.type = PinyinHelper.getInstance().getInitials(item.getShopName());
            bundle.time = PinyinHelper.getInstance().toPinyin(item.getShopName());
            bundle.author = item;
            // searchIndex is not cleared here, so running the task twice adds every entry twice.
            activity.searchIndex.add(bundle);
        }
        // The loading view must be changed on the UI thread, so the step is posted there.
        activity.runOnUiThread(new SearchUpdateRunnable(this));
    }
}
