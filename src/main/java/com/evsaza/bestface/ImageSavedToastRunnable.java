/*
 * Runs on the main looper and shows the owning thread's activity a saved-to-folder toast.
 */
package com.evsaza.bestface;

class ImageSavedToastRunnable implements Runnable {
	final ImageSaveThread saveThread;

	ImageSavedToastRunnable(ImageSaveThread b) {
		this.saveThread = b;
	}

	@Override
	public void run() {
		saveThread.activity.showToastText("图片已保存至\"[根目录]/BestFace/Images\"文件夹");
	}
}
