/*
 * Opens the share dialog with channels 0 to 6, where 3 is replaced by 8, giving [0, 1, 2, 8, 4, 5,
 * 6].
 */
package com.evsaza.bestface;

import android.view.View;

import java.util.ArrayList;

class ShareClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    ShareClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new list and replaces the activity's previous shareChannels.
        activity.shareChannels = new ArrayList<Integer>();
        int i = 0;
        for (; i < 7; i = i + 1) {
            if (i == 3) {
                activity.shareChannels.add(Integer.valueOf(8));
            } else {
                activity.shareChannels.add(Integer.valueOf(i));
            }
        }

        activity.showShareDialog(activity.shareChannels, false, "分享到", null, "扫一扫上面的二维码，访问我的公司 ");
    }
}
