package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.view.dialog.ActionSheet;

class CommunityDeleteMenuCallback implements ActionSheet.ActionSheetListener {

    final TimeLineFragment.Style2ViewHolder adapter;

    final long userId;

    CommunityDeleteMenuCallback(TimeLineFragment.Style2ViewHolder adapter, long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onItemClick(int index) {
        // Only the first menu item deletes, passing the stored id to deleteTimeline. Other indexes
        // and cancel do nothing.
        switch (index) {
            case 0:// 删除
                adapter.fragment.presenter.deleteTimeline(adapter.fragment.getActivity(), userId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {

    }

}
