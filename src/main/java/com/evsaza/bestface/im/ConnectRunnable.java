/*
 * Performs one XMPP connection attempt on ConnectionManager's single-thread executor. It tears
 * down any previous connection, installs a fresh ConnectionCreatedListener, builds a
 * UserXMPPConnection from createConfiguration and connects it. The ConnectionState connecting flag
 * keeps attempts from overlapping, and an XMPPException can be reported to the UI through a login
 * broadcast.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.content.Intent;

import com.im.state.ConnectionState;
import com.evsaza.utils.Logger;

import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;

final class ConnectRunnable implements Runnable {
	final Context context;
	final boolean notifyOnFailure;

	ConnectRunnable(Context context, boolean notifyOnFailure) {
		this.context = context;
		this.notifyOnFailure = notifyOnFailure;
	}

	@Override
	public void run() {

		// An attempt already in progress makes this one a no-op; the flag is set below and cleared
		// at the end.
		if (ConnectionState.getInstance().isConnecting()) {
			return;
		}
		Logger.log(ConnectionManager.class, "openConnection-----originalConnection exist:"
				+ (ConnectionManager.connection != null) + "  originalConnection connected:"
				+ (ConnectionManager.connection != null && ConnectionManager.connection.isConnected()));

		ConnectionManager.disconnect();
		try {
			ConnectionState.getInstance().setConnecting(true);
			// Clearing first keeps repeated attempts from stacking creation listeners, which would
			// register packet listeners and log in more than once.
			UserXMPPConnection.removeAllUserConnectionCreationListener();
			UserXMPPConnection.addConnectionCreationListener(new ConnectionManager.ConnectionCreatedListener());
			if (ConnectionManager.connection == null) {
				ConnectionManager.connection = new UserXMPPConnection(
						ConnectionManager.createConfiguration());
			}

			if (ConnectionManager.connection != null) {
				ConnectionManager.connection.initReconnectionManager();
				ConnectionManager.connection.connect();
			}

		} catch (XMPPException e) {
			ConnectionState.getInstance().setConnecting(false);
			e.printStackTrace();
			// Failure broadcast carries loginSucceed=false and, when the exception has one, its
			// message as loginFailReason.
			if (notifyOnFailure) {
				Intent intent = new Intent("com.evsaza.bestface.im.login");
				intent.putExtra("loginSucceed", false);
				if (e.getMessage() != null) {
					intent.putExtra("loginFailReason", e.getMessage());
				}
				context.sendBroadcast(intent);
			}
		}
		// Reached after both a successful connect and a caught XMPPException.
		ConnectionManager.registerProviders(ProviderManager.getInstance());
		ConnectionState.getInstance().setConnecting(false);
	}
}
