package com.evsaza.bestface;

import com.evsaza.bestface.view.RefreshListLayout;

/**
 * 消息列表刷新监听. A refresh reloads from the first page; load more asks for one more page. The
 * footer then shows load-more or the finished text, depending on whether more messages remain.
 */
class MessageListRefreshListener implements RefreshListLayout.OnLoadListener {

    final MessageListActivity activity;

    MessageListRefreshListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Messages are cleared first so that loadMessages starts with a limit of one page.
        activity.messages.clear();
        boolean hasMore = activity.loadMessages();
        activity.listLayout.stopRefreshing();
        if (hasMore) {
            activity.listLayout.showLoadMore();
        } else {
            activity.listLayout.showFinishText();
        }
    }

    @Override
    public void onLoadMore() {
        boolean hasMore = activity.loadMessages();
        activity.listLayout.finishLoadMore();
        if (hasMore) {
            activity.listLayout.showLoadMore();
        } else {
            activity.listLayout.showFinishText();
        }
    }
}
