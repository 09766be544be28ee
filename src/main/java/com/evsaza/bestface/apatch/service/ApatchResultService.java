package com.evsaza.bestface.apatch.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.evsaza.bestface.LPApplicationLike;

import java.io.File;

/**
 * Receives the patch result, posts the reporting task to the main thread, and, when the patch
 * succeeded and checkIfNeedKill(result) holds, ends the process now or at the next screen-off.
 */
public class ApatchResultService extends DefaultTinkerResultService {

	@Override
	public void onPatchResult(PatchResult result) {
		// A null result is only logged; nothing is posted and the process keeps running.
		if(result == null) {
			TinkerLog.e("Tinker.ApatchResultService", "ApatchResultService received null result!!!!");
			return;
		} else {
			TinkerLog.i("Tinker.ApatchResultService", "ApatchResultService receive result: %s",
					result.toString());
		}
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        // Posting to the main looper makes ApatchResultTask run on the main thread, not on the
        // thread calling this method.
        Handler handler = new Handler(Looper.getMainLooper());
        ApatchResultTask task = new ApatchResultTask(this, result);
        handler.post(task);
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            if (checkIfNeedKill(result)) {
            	// In the background the process is killed at once, after saving the loaded version
            	// here, as the posted task may not run before the kill; in the foreground the kill
            	// waits for the next screen-off broadcast.
            	if(!LPApplicationLike.getInstance().isAppForeground) {
            		// it is in background, just restart process
            		TinkerLog.i("Tinker.ApatchResultService", "it is in background, just restart process");
            		new ApatchInfoSaver(task, LPApplicationLike.getInstance().getApatchInfo().getPatchVersion()).run();
            		killProcess();
            	} else {
            		TinkerLog.i("Tinker.ApatchResultService", "tinker wait screen to restart process");
                	//or wait for screen off, with screen off receiver
                	new ScreenOffWaiter(getApplicationContext(), new ProcessKillCallback(this));
            	}
            } else {
            	TinkerLog.i("Tinker.ApatchResultService", "I have already install the newly patch version!");
                //don't restart process
            }
        }
        
	}

	/**
	 * Kills this app's own process by pid; nothing in this method starts it again.
	 */
	final void killProcess() {
		TinkerLog.i("Tinker.ApatchResultService", "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	static class ScreenOffWaiter {

		interface RestartCallback {
			void onScreenOff();
		}
		
		/**
		 * ACTION_SCREEN_OFF is only delivered to receivers registered at runtime, so
		 * registerReceiver is used instead of a manifest entry.
		 */
		ScreenOffWaiter(Context context, RestartCallback callback) {
			IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
	        context.registerReceiver(new ScreenOffReceiver(this, callback), intentFilter);
		}
	}
}
