/*
 * Handles the choice made in the action sheet that a timeline item opens: index 0 asks the holder
 * to cancel the concern for the item's user, and index 1 opens the item's report page in a web
 * view.
 */
package com.evsaza.bestface.community.timeline;

import android.text.TextUtils;

import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.view.dialog.ActionSheet;

class CommunityOptionListener implements ActionSheet.ActionSheetListener {
    final TimelineViewHolder holder;
    final CircleFeed item;

    CommunityOptionListener(TimelineViewHolder holder, CircleFeed item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemClick(int which) {
        if (which == 0) {
            holder.cancelConcern(item.getUserId());
        } else if (which == 1) {
            String informUrl = item.getInformUrl();
            // With no report path nothing opens; otherwise the path is appended to the wap root to
            // form the full URL.
            if (!TextUtils.isEmpty(informUrl)) {
                String url = ServerConfig.getWapRoot() + informUrl;
                WebViewActivity.open(holder.getContext(), null, url,
                        false);
            }
        }
    }
}
