/*
 * Watches the chat list's scrolling. When the list settles with its first row fully shown, it
 * loads an older page of messages into the activity's message list. It keeps the view anchored on
 * the message that was on top. While the user scrolls away from the bottom, it hides the
 * new-message notice.
 */
package com.evsaza.bestface.im;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;

class ChatScrollListener implements AbsListView.OnScrollListener {

    final ChatActivity activity;

    ChatScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滑动
                break;
            // Only the idle state can load a page, so each page loads once the scroll has settled,
            // not during flings or drags.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 闲置

                /**
                 * 判断是否滚到listview的顶部
                 * getChildAt(0)第一项目，getTop为其与父类的距离
                 * getFirstVisiblePosition() == 0第一项目的item为0
                 */
                if (activity.listView.getFirstVisiblePosition() == 0
                        && activity.adapter.getCount() != 0
                        && activity.listView.getChildAt(0).getTop() >= 0) {
                    // 第一个view被完全显示
                    int top = activity.listView.getChildAt(0).getTop();
                    // The size before loading lets the number of added messages be worked out
                    // afterwards.
                    int size = activity.messageList.list.size();
                    if (!activity.messageList.list.isEmpty()) {
                        activity.messageList.list.get(0).setRead(true);
                    }
                    // With goodsInfoFlag the offset is one less than the list's row count.
                    if (activity.goodsInfoFlag) {
                        new ChatRecordQuery(activity.myUserName, activity.userName).loadMessagePage(
                                activity.getContentResolver(), activity.listView.getCount() - 1, activity.messageList);
                    } else {
                        new ChatRecordQuery(activity.myUserName, activity.userName).loadMessagePage(
                                activity.getContentResolver(), activity.listView.getCount(), activity.messageList);
                    }
                    // The page is added in front of the list, so add is also the new position of
                    // the message that was first before.
                    int add = activity.messageList.list.size() - size;
                    activity.adapter.notifyDataSetChanged();
                    // Selecting that row with its old top offset keeps the view still. For
                    // example, after 20 older messages load, row 20 stays where row 0 was.
                    activity.listView.setSelectionFromTop(add, top);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 拖动
                break;
        }
    }

    /**
     * Hides the toast once the first visible row is at least newMsgCount rows above the end.
     * With count 50 and threshold 5, any position up to 45 hides it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        /*
         * 离开底部一定距离时，隐藏toast
         */
        if (firstVisibleItem <= activity.listView.getCount() - activity.newMsgCount) {
            // The visibility check stops the fade-out animation from replaying on every later
            // scroll callback.
            if (activity.newMsgLayout.getVisibility() == View.VISIBLE) {
                activity.newMsgLayout.setVisibility(View.GONE);
                activity.newMsgLayout.startAnimation(AnimationUtils.loadAnimation(activity.context,
                        R.anim.toast_out));
            }
        }
    }

}
