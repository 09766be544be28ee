package com.evsaza.bestface;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.evsaza.bestface.model.FileModel;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;

/**
 * 地图快照回调
 */
class MapSnapshotCallback implements BaiduMap.SnapshotReadyCallback {
    final SendAddressActivity activity;

    MapSnapshotCallback(SendAddressActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves the snapshot as a JPEG named with the current milliseconds, recycles the bitmap, then
     * hands the file URL on as the selected file.
     */
    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        File mapDir = FileUtils.getSubDir(activity.getApplicationContext(), "lp_bd_map_images");
        File file = new File(mapDir, "ba_map_images_" + System.currentTimeMillis() + ".jpg");
        ImageSaver.saveBitmap(bitmap, 80, 750, 0, file);

        // Recycled only after saving, since the save still reads the pixels.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        FileModel.LocalFile localFile = new FileModel.LocalFile();
        localFile.path = FileUtils.toFileUrl(file.getPath());
        activity.onFileSelected(localFile);
    }
}
