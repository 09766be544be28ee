package com.evsaza.bestface.photo;

import com.evsaza.bestface.view.dgv.ImageItem;

/**
 * A picture in the product image grids. A new local picture needs uploading (needUpload starts
 * true) and is "uploading" until its remote url is set or it fails; a picture already on the
 * server is built with its id and url.
 */
public class PhotoItem extends ImageItem {

    private boolean needUpload = true;
    private boolean failed;
    private String url;

    public PhotoItem(String fileUri) {
        super(fileUri);
    }

    public PhotoItem(long id, String fileUri) {
        super(id, fileUri);
    }

    /**
     * True for a picture added in this editing session (it has no server id yet).
     */
    public boolean isModified() {
        return getItemId() == 0;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    /**
     * True while the picture waits for its upload result.
     */
    public boolean isUploading() {
        return needUpload && url == null && !failed;
    }

    /**
     * True when the local file has the file name of the given path (the uploader reports the path
     * of the file it sent).
     */
    public boolean matchesName(String fileName) {
        String path = getFilePath();
        if (path == null || fileName == null) {
            return false;
        }
        return path.substring(path.lastIndexOf('/') + 1).equals(fileName.substring(fileName.lastIndexOf('/') + 1));
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /**
     * Puts a failed picture back into the uploading state.
     */
    public void retry() {
        failed = false;
        url = null;
    }

    /**
     * The picture's url on the server, null until uploaded.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
