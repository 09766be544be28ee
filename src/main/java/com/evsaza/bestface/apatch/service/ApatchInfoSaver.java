/*
 * Records the given patch version as loaded on the application-wide patch info, then saves that
 * info's toString form to preferences. It runs either on a new thread or inline just before a
 * process kill.
 */
package com.evsaza.bestface.apatch.service;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.order.PrefsStore;

class ApatchInfoSaver implements Runnable {
	
	final ApatchResultTask task;
	final int patchVersion;

	ApatchInfoSaver(ApatchResultTask task, int patchVersion) {
		this.task = task;
		this.patchVersion = patchVersion;
	}

	@Override
	public void run() {
		LPApplicationLike.getInstance().getApatchInfo().setLoadedVersion(patchVersion);

		PrefsStore.saveApatchInfo(
				this.task.service.getApplicationContext(),
				LPApplicationLike.getInstance().getApatchInfo()
						.toString());
	}
}
