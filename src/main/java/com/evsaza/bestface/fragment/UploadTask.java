/*
 * Worker-thread upload of the license photo started by uploadPictures, with results reported
 * through UploadListener.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ImageUploader;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.util.List;

class UploadTask implements Runnable {

    ShopAuthFragment fragment;

    final List pictureList;

    UploadTask(ShopAuthFragment mFragment, List list) {
        fragment = mFragment;
        pictureList = list;
    }

    @Override
    public void run() {
        // Only the first path is taken, and it is removed from the list, which is the fragment's
        // picPaths.
        String filePath = FileUtils.toLocalPath((String) pictureList.remove(0));
        // Passes 90, 800 and the rotation read from the file to the compressor, and uploads its
        // output.
        String compressedPath = ImageSaver.compress(fragment.getActivity(), filePath, 90, 800, ImageSaver.readDegree(filePath));
        // The session id is appended as a ;jsessionid path parameter.
        String url = ServerConfig.toApiUrl("/ass/any/files/upload.json")
                + ";jsessionid=" + LPApplicationLike.getSessionId();
        ImageUploader.upload(new File(compressedPath), url, null, new UploadListener(this));
    }
}
