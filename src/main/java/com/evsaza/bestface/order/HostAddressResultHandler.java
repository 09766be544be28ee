/*
 * Takes the address string from each message and starts the upload for it on this handler's
 * thread.
 */
package com.evsaza.bestface.order;

import android.os.Handler;
import android.os.Message;

final class HostAddressResultHandler extends Handler {
	@Override
	public void handleMessage(Message how) {
		String host = (String)how.obj;
		NetworkTroubleReporter.uploadHostAddress(host);
	}
}
