/*
 * Scrolls the friend list to the section for the letter touched on the side bar, using the first
 * character of that letter string.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.letterlistview.SideBar;

class CreateMultiChatSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final CreateMultiChatActivity activity;
    CreateMultiChatSideBarListener(CreateMultiChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTouchingLetterChanged(String s) {
        int position = activity.friendAdapter == null ? -1 : activity.friendAdapter.getPositionForSection(s
                .charAt(0));
        // A position of -1 means there is no adapter or no such section. The header count is added
        // because list positions include headers, so position 5 with one header selects row 6.
        if (position != -1) {
            activity.friendListView.setSelection(position + activity.friendListView.getHeaderViewsCount());
        }
    }
}
