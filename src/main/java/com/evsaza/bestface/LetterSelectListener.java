/*
 * Scrolls SelectFriendActivity's friend list to the position the adapter reports for the letter
 * touched on the side bar.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.letterlistview.SideBar;

/**
 * 字母索引触摸选择监听器
 */
class LetterSelectListener implements SideBar.OnTouchingLetterChangedListener {
    final SelectFriendActivity activity;

    LetterSelectListener(SelectFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of s is used. A null adapter gives -1, and the next check
        // treats -1 as no match.
        int position = (activity.friendAdapter == null) ? -1 : (activity.friendAdapter.getPositionForSection(s.charAt(0)));
        if (position != -1) {
            // ListView positions count header rows, so the header count is added. For example,
            // section position 5 with one header selects row 6.
            activity.friendListView.setSelection(position + activity.friendListView.getHeaderViewsCount());
        }
    }
}
