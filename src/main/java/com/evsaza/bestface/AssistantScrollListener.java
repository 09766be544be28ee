/*
 * Pages older assistant chat messages in when the list comes to rest at its very top. It records
 * the first child's offset, loads another page from the chat record store starting at the current
 * list count, then reselects so the rows already shown stay where they were.
 */
package com.evsaza.bestface;

import android.widget.AbsListView;

import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;

class AssistantScrollListener implements AbsListView.OnScrollListener {
    final ShualianAssistantActivity activity;

    AssistantScrollListener(ShualianAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                // At the top of the list: load the previous page of messages and keep the scroll position
                if (this.activity.listView.getFirstVisiblePosition() == 0 && this.activity.adapter.getCount() != 0 && this.activity.listView.getChildAt(0).getTop() >= 0) {
                    int firstTop = this.activity.listView.getChildAt(0).getTop();
                    // This is the size before loading, so the difference afterwards is the number
                    // of rows added at the top. For example, 20 before and 35 after gives position
                    // 15.
                    int beforeSize = this.activity.messages.list.size();
                    if (!this.activity.messages.list.isEmpty()) {
                        // The oldest loaded message is marked read before the next page is
                        // fetched.
                        this.activity.messages.list.get(0).setRead(true);
                    }
                    this.activity.messages = new ChatRecordQuery(this.activity.userName, "public_account_assistant_message").loadMessagePage(this.activity.getContentResolver(), this.activity.listView.getCount(), this.activity.messages);
                    int position = this.activity.messages.list.size() - beforeSize;
                    this.activity.adapter.notifyDataSetChanged();
                    this.activity.listView.setSelectionFromTop(position, firstTop);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
