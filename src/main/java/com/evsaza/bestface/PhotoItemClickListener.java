/*
 * Opens the full-screen viewer on a tapped gallery photo and hands it every path shown in the
 * grid.
 */
package com.evsaza.bestface;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 图库选项点击处理类
 */
class PhotoItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MultiPhotoSelectActivity activity;

    PhotoItemClickListener(MultiPhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int count = parent.getCount();
        // Copies the first getCount paths into a fresh list, so photoPaths must hold at least as
        // many entries as the adapter reports.
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            urls.add(activity.photoPaths.get(i));
        }
        // The position picks the starting image, and both flags are passed as false.
        ViewImageActivity.openWithIndicator(activity.context, urls, position, false, false);
    }
}
