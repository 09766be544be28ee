/*
 * Handles the details button of the hongbao dialog. It dismisses the dialog, clears its layout
 * background, then opens the detail screen via startFromLuck with the feed's target id and
 * poster's user id.
 */
package com.evsaza.bestface.community.timeline;

import android.view.View;

import com.evsaza.bestface.CommunityHongBaoDetailActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.CircleFeed;

class HongBaoDetailClickListener implements View.OnClickListener {

    final TimeLineFragment fragment;

    final CircleFeed content;

    HongBaoDetailClickListener(TimeLineFragment fragment, CircleFeed content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        fragment.hongbaoDialog.dismiss();
        fragment.hongbaoDialog.findViewById(R.id.dialogLayout).setBackgroundDrawable(null);
        CommunityHongBaoDetailActivity.startFromLuck(fragment.getContext(),
                content.getTargetId(), content.getUserId());
    }

}
