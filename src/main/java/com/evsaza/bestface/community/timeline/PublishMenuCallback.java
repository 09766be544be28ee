/*
 * Maps the publish action sheet to screens. Index 0 opens ContentSendActivity with type 1 and
 * index 1 with type 5. Index 2 opens the hongbao send screen; any other index, or a cancel, does
 * nothing.
 */
package com.evsaza.bestface.community.timeline;

import com.evsaza.bestface.CommunityHongBaoSendActivity;
import com.evsaza.bestface.community.ContentSendActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.dialog.ActionSheet;

class PublishMenuCallback implements ActionSheet.ActionSheetListener {

    final TimeLineFragment fragment;

    PublishMenuCallback(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index) {
        switch (index) {
            case 0:
                ContentSendActivity.start(fragment.getActivity(), 1);
                break;
            case 1:
                ContentSendActivity.start(fragment.getActivity(), 5);
                break;
            case 2:// 红包消息
                ActivityLauncher.start(fragment.getActivity(), CommunityHongBaoSendActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {
    }

}
