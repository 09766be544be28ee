/*
 * Drives hot patching through Tinker with static methods and one shared PatchInfo held by
 * LPApplicationLike and persisted as JSON in PrefsStore. init must run first to load that state.
 * reportPatchStatus then sends the applied patch code to the server, and the reply comes back
 * through PatchCheckCallback into checkPatch. checkPatch either downloads a new patch, with
 * PatchDownloadTask, PatchDownloadListener and installPatch, or cleans all patches and zeroes the
 * state.
 */
package com.evsaza.bestface.apatch;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.PhpUrls;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchManager {

	/**
	 * Loads the stored patch state. On the first run, the current app version name is recorded as
	 * the one the patch state belongs to.
	 */
	public static void init(Context context) {
		LPApplicationLike.getInstance().setApatchInfo(
				PatchInfo.fromJson(PrefsStore.getApatchInfo(context)));
		if (TextUtils.isEmpty(PrefsStore.getPatchWorkedAppVersionName(context))) {
			PrefsStore.savePatchWorkedAppVersionName(context,
					ActivityLauncher.getVersionName());
		}
		// When the app version changed since the state was saved, the patch counters are zeroed
		// and saved. A patch built for the old version then does not block, or count against,
		// downloads for the new one.
		if (!PrefsStore.getPatchWorkedAppVersionName(context).equals(
				ActivityLauncher.getVersionName())) {
			LPApplicationLike.getInstance().getApatchInfo().apatchVersionCode = 0;
			LPApplicationLike.getInstance().getApatchInfo().downTimes = 0;
			LPApplicationLike.getInstance().getApatchInfo().downVersionCode = 0;
			PrefsStore
					.saveApatchInfo(context, LPApplicationLike.getInstance()
							.getApatchInfo().toString());
			PrefsStore.savePatchWorkedAppVersionName(context,
					ActivityLauncher.getVersionName());
		}
	}

	private static void removeAllPatches(Context context) {
		TinkerInstaller.cleanPatch(context);
		Logger.log(null, "removeAllPatch finished.");
	}

	/**
	 * Posts the app version name, the logged-in account number and the applied patch code. A
	 * JSONException only skips the remaining fields, and the request is still sent.
	 */
	public static void reportPatchStatus(Context context) {
		String url = PhpUrls.buildPhpUrl("/home/AndroidPathStart");
		JSONObject params = new JSONObject();
		try {
			params.put("app_name", ActivityLauncher.getVersionName());
			params.put("shualianNO",
					PrefsStore.getLoginAccountLpNo(LPApplicationLike
							.getContext()));
			params.put("patch_code", LPApplicationLike.getInstance()
					.getApatchInfo().apatchVersionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new PatchCheckCallback(context, context),
				true, false, false);
	}

	public static void installLocalPatch(Context context) {
		File downloadedFile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "patch_signed_7zip.apk");
		installPatch(context, downloadedFile);
	}

	public static void checkPatchUpdate(Context context, int patchCode,
			String updatePath) {
		checkPatch(context, null, patchCode, updatePath);
	}

	/**
	 * A null or empty appVersionName skips the version check; checkPatchUpdate relies on this.
	 */
	public static void checkPatch(Context context, String appVersionName,
			int patchCode, String updatePath) {
		if (!TextUtils.isEmpty(appVersionName)
				&& !appVersionName.equals(ActivityLauncher.getVersionName())) {
			return;
		}
		// A download needs a path, a non-zero code that differs from the applied one, and fewer
		// than 3 finished downloads. For example, with applied code 2, downTimes 1 and an offer of
		// code 3 with a path, the patch is downloaded.
		if (!TextUtils.isEmpty(updatePath)
				&& patchCode != 0
				&& LPApplicationLike.getInstance().getApatchInfo().apatchVersionCode != patchCode
				&& LPApplicationLike.getInstance().getApatchInfo().downTimes < 3) {
			downloadPatch(context, patchCode, updatePath);
		} else if (TextUtils.isEmpty(updatePath) && patchCode == 0
				&& LPApplicationLike.getInstance().getApatchInfo().apatchVersionCode != 0) {
			// A rollback happens only when the server offers neither path nor code while a patch
			// is applied. It cleans the Tinker patches and zeroes and saves all three counters.
			removeAllPatches(context);
			LPApplicationLike.getInstance().getApatchInfo().downVersionCode = 0;
			LPApplicationLike.getInstance().getApatchInfo().downTimes = 0;
			LPApplicationLike.getInstance().getApatchInfo().apatchVersionCode = 0;
			PrefsStore.saveApatchInfo(context, LPApplicationLike
					.getInstance().getApatchInfo().toString());
		}
	}

	private static void downloadPatch(Context context, int patchCode,
			String updatePath) {
		EventTracker.logEvent(
				context,
				"ApatchDownLoadInfo",
				"应用版本名:" + ActivityLauncher.getVersionName() + "，  当前补丁包版本号:"
						+ LPApplicationLike.getInstance().getApatchInfo().apatchVersionCode
						+ "，  下载补丁包版本号:" + patchCode + "，  补丁包下载地址:"
						+ updatePath);
		// The task is posted to the main looper, so the download is started from the main thread
		// even when the server reply arrives elsewhere.
		new Handler(Looper.getMainLooper()).post(new PatchDownloadTask(context,
				updatePath, patchCode));
	}

	/**
	 * Only the main process installs. A missing file, or any exception from Tinker, is logged and
	 * swallowed, so callers get no signal of failure.
	 */
	static void installPatch(Context context, File downloadedFile) {
		if (AppUtils.isMainProcess()) {
			try {
				Logger.log(context.getClass(), "apatch文件路径为："
						+ downloadedFile.getAbsolutePath());
				if (downloadedFile.exists()) {
					TinkerInstaller.onReceiveUpgradePatch(context,
							downloadedFile.getAbsolutePath());
				} else {
					Logger.log(context.getClass(), "apatch文件不存在");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(context.getClass(), "exception :" + e);
			}
		}
	}
}
