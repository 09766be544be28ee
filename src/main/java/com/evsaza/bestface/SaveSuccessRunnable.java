/*
 * Shows the saved-image toast; MediaScanRunnable runs it on the UI thread after the scan
 * broadcast.
 */
package com.evsaza.bestface;

class SaveSuccessRunnable implements Runnable {
    final MediaScanRunnable owner;

    SaveSuccessRunnable(MediaScanRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.showToastText("图片已保存至\"[根目录]/BestFace/Images\"文件夹");
    }
}
