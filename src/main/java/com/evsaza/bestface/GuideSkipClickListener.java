/*
 * Skip button on the guide screen: saves that the guide page need not be shown again, then returns
 * RESULT_OK to the caller and closes.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.bestface.order.PrefsStore;

class GuideSkipClickListener implements View.OnClickListener {
    
    final GuideActivity activity;

    GuideSkipClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrefsStore.saveNeedShowGuidePage(activity, false);
        activity.setResult(activity.RESULT_OK);
        activity.finish();
    };
	
}
