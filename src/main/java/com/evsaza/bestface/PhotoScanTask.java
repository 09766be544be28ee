/*
 * Queries the media store for image paths, newest first by date taken, and keeps those with a
 * positive size in a fresh list on the activity. It then posts AdapterSetupTask to the UI thread
 * to show them.
 */
package com.evsaza.bestface;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * 扫描手机中的图片
 */
class PhotoScanTask implements Runnable {

    final MultiPhotoSelectActivity activity;

    PhotoScanTask(MultiPhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                proj, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // A new list is assigned before scanning, so a null cursor leaves an empty grid rather
        // than stale paths.
        activity.photoPaths = new ArrayList<>();
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                // Entries with a size of 0 or less are skipped.
                if (size > 0) {
                    activity.photoPaths.add(cursor.getString(dataIndex));
                }
            }
        }
        // Adapter and grid changes go through runOnUiThread because Android views may be touched
        // only on that thread.
        activity.runOnUiThread(new AdapterSetupTask(this));
    }

}
