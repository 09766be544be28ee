/*
 * Builds the photo grid adapter from the activity's scanned photo paths and attaches it to the
 * grid; PhotoScanTask posts it to the UI thread once scanning ends.
 */
package com.evsaza.bestface;

/**
 * 设置adapter
 */
class AdapterSetupTask implements Runnable {

    final PhotoScanTask task;

    AdapterSetupTask(PhotoScanTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.adapter = task.activity.new PhotoGridAdapter(task.activity.context, task.activity.photoPaths);
        task.activity.gridView.setAdapter(task.activity.adapter);
    }
}
