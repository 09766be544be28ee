/*
 * Reacts to the end of a patch download started by PatchDownloadTask, reading the task's context,
 * URL and version. A failure is only logged. A success updates the shared PatchInfo, persists it
 * and hands the file to PatchManager.installPatch.
 */
package com.evsaza.bestface.apatch;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.Logger;
import com.evsaza.utils.download.DownloadListener2;

import java.io.File;

class PatchDownloadListener implements DownloadListener2 {

	final PatchDownloadTask task;

	PatchDownloadListener(PatchDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onStart() {
		EventTracker.logEvent(task.context, "ApatchDownLoadFailed", "用户取消补丁下载");
	}

	@Override
	public void onError(String downloadId, Exception e) {
		EventTracker.logEvent(task.context, "ApatchDownLoadFailed",
				"应用版本名:" + ActivityLauncher.getVersionName() + "，  补丁包版本号:"
						+ task.patchVersion + "，  补丁包下载地址:" + task.url
						+ "，  错误信息##" + e.toString());
		Logger.log(task.context.getClass(),
				"Apatch File download failed : " + e.toString());
	}

	@Override
	public void onFinish(String downloadId, File downloadedFile) {
		// downTimes grows by one per finished download, whatever the version. checkPatch stops
		// downloading once it reaches 3, until init or a rollback resets it.
		LPApplicationLike.getInstance().getApatchInfo().downTimes++;
		LPApplicationLike.getInstance().getApatchInfo().downVersionCode = task.patchVersion;
		PrefsStore
				.saveApatchInfo(task.context, LPApplicationLike
						.getInstance().getApatchInfo().toString());
		// Recording the current app version name here keeps PatchManager.init from clearing this
		// state on the next start while the app version stays the same.
		PrefsStore.savePatchWorkedAppVersionName(task.context,
				ActivityLauncher.getVersionName());
		EventTracker.logEvent(
				task.context,
				"ApatchDownLoadSuccess",
				"应用版本名:" + ActivityLauncher.getVersionName() + "，  补丁包版本号:"
						+ task.patchVersion + "，  补丁包下载地址:" + task.url);
		// The counters are saved before the install is attempted, so they persist whatever the
		// install outcome.
		PatchManager.installPatch(task.context, downloadedFile);
	}

	@Override
	public void onProgress(long downloaded, long max) {

	}

}
