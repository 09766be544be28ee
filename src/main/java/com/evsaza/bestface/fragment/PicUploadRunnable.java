/*
 * Starts the upload chain on a background thread. It takes the first path off the shared pending
 * list, compresses it and uploads it with a PicUploadCallback, which removes and uploads the rest.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;

import java.io.File;
import java.util.List;

final class PicUploadRunnable implements Runnable {
    final ShopAuthStep2Fragment fragment;
    final List pendingPaths;

    PicUploadRunnable(ShopAuthStep2Fragment fragment, List list) {
        this.fragment = fragment;
        pendingPaths = list;
    }

    @Override
    public void run() {
        // The list must hold at least one path, or remove(0) throws.
        String path = (String) pendingPaths.remove(0);
        path = com.evsaza.utils.file.FileUtils.toLocalPath(path);
        String compressedPath = com.evsaza.utils.image.ImageSaver.compress(
                fragment.getContext(), path, 90, 800,
                com.evsaza.utils.image.ImageSaver.readDegree(path));
        File file = new File(compressedPath);
        ImageUploader.upload(file, ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
                + LPApplicationLike.getSessionId(), null, new PicUploadCallback(this));
    }
}
