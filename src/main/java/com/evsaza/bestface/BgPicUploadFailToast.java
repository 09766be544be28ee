/*
 * Runs on the UI thread after a failed background upload, showing a long toast and closing the
 * shared LoadingDialog.
 */
package com.evsaza.bestface;

import android.widget.Toast;

import com.evsaza.net.LoadingDialog;

/**
 * 背景图上传失败提示
 */
class BgPicUploadFailToast implements Runnable {
	
	/** 所属BgPicUploadListener */
	final BgPicUploadListener listener;

	BgPicUploadFailToast(BgPicUploadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Toast.makeText(listener.activity.context, "名片背景图修改失败", Toast.LENGTH_LONG).show();
		LoadingDialog.dismiss();
	}
}
