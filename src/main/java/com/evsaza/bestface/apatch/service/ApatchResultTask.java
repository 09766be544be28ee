/*
 * Reports a patch result on the main thread, where ApatchResultService posts it. On success it
 * saves the patch version as loaded on a separate thread and logs an ApatchLoadSuccess event with
 * the app version name and patch version. On failure it may log an ApatchLoadFailed event with the
 * device model and OS release. The patch version is read once at the start, so the saver and the
 * event use the same value.
 */
package com.evsaza.bestface.apatch.service;

import android.os.Build;

import com.tencent.tinker.lib.service.PatchResult;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.LogUtils;

class ApatchResultTask implements Runnable {
	
	final ApatchResultService service;
	final PatchResult result;

	ApatchResultTask(ApatchResultService service, PatchResult result) {
		this.service = service;
		this.result = result;
	}

	@Override
	public void run() {
		int patchVersion = LPApplicationLike.getInstance().getApatchInfo().getPatchVersion();
		if(result.isSuccess) {
			LogUtils.Logger.log(getClass(), "patch success, please restart process");
			new Thread(new ApatchInfoSaver(this, patchVersion)).start();
			//打印补丁版本号
			EventTracker.logEvent(service.getApplicationContext(),
					"ApatchLoadSuccess", "应用版本名:" + ActivityLauncher.getVersionName() + " 补丁版本号" + patchVersion);
		} else {
			int status = LPApplicationLike.getInstance().getApatchInfo().getPatchStatus();
			// A failure event is sent only when the patch status is 3. The exception text is
			// appended only when result.e is non-null.
			if(status == 3) {
				// 手机型号 ： 系统版本：
				String eventMsg = result.e == null ? " 手机型号："+Build.MODEL+" 系统版本: "+Build.VERSION.RELEASE :
					" 手机型号："+Build.MODEL+" 系统版本: "+Build.VERSION.RELEASE + " exception："	+result.e.toString();
						
				EventTracker.logEvent(service.getApplicationContext(),
						"ApatchLoadFailed", eventMsg);
			}
			LogUtils.Logger.log(getClass(), "patch fail, please check reason");
		}
	}
}
