/*
 * Photo tap listener for the image preview pager that toggles the activity's bars on any tap
 * inside the photo, reaching the activity through the pager adapter.
 */
package com.evsaza.bestface;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PreviewImageTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final PreviewSelectImageActivity.PreviewPagerAdapter pagerAdapter;

    PreviewImageTapListener(PreviewSelectImageActivity.PreviewPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        pagerAdapter.activity.toggleBars();
    }
}
