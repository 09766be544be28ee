/*
 * Click handler for one image page that cancels that image's download in DownloadManager. It takes
 * the URL at its index in the activity's image list and strips the chat preview suffix first.
 */
package com.evsaza.bestface;

import android.view.View;

import com.evsaza.utils.download.DownloadManager;

class ImageClickListener implements View.OnClickListener {
    final ViewImageActivity.ImagePagerAdapter viewer;
    final int index;

    ImageClickListener(ViewImageActivity.ImagePagerAdapter viewer, int index) {
        this.viewer = viewer;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.getInstance(viewer.context).cancel(viewer.activity.stripChatPreviewSuffix(viewer.activity.images.get(index)));
    }
}
