/*
 * Handles the action sheet for a timeline entry. Only index 0, delete, acts: it asks the presenter
 * to delete the entry with the stored id, while other indexes and cancel do nothing.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.view.dialog.ActionSheet;

class CommunityDeleteMenuCallback implements ActionSheet.ActionSheetListener {

    final TimeLineFragment fragment;

    final long userId;

    CommunityDeleteMenuCallback(TimeLineFragment fragment, long userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onItemClick(int index) {
        switch (index) {
            case 0:// 删除
                fragment.presenter.deleteTimeline(fragment.getActivity(), userId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {

    }

}
