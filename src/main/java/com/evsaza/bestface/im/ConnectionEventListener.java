/*
 * Reacts to lifecycle events of the live connection, attached by ConnectionCreatedListener once
 * connected. A normal close broadcasts state 1 with countdown -1. A stream conflict tells the UI
 * and the user, clears the stored IM account and disconnects in the background. A successful
 * reconnect re-sends available presence.
 */
package com.evsaza.bestface.im;

import android.content.Intent;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.utils.Logger;

import org.jivesoftware.smack.UserConnectionListener;
import org.jivesoftware.smack.UserXMPPConnection;
import org.jivesoftware.smack.packet.Presence;

class ConnectionEventListener implements UserConnectionListener {
	final ConnectionManager.ConnectionCreatedListener owner;

	ConnectionEventListener(ConnectionManager.ConnectionCreatedListener createdListener) {
		owner = createdListener;
	}

	public void connectionClosed() {
		Logger.log(this.getClass(),"聊天连接关闭");
		UserXMPPConnection.removeAllUserConnectionCreationListener();
		ChatMessageSender.broadcastState(LPApplicationLike.getContext(), 1, -1);
	}

	public void connectionClosedOnError(Exception e) {
		// Only this exact error message is handled; any other error close is ignored here.
		if("stream:error (conflict)".equals(e.getMessage())){
			Intent intent = new Intent("com.evsaza.bestface.im.conflict");
			LPApplicationLike.getContext().sendBroadcast(intent);
			AppUtils.showActivityNotification(
					LPApplicationLike.getContext(),
					"系统消息",
					"系统消息",
					LPApplicationLike.getContext().getString(R.string.toast_im_conflicted),
					MainPageActivity.class);
			ConnectionManager.disconnectAsync();
			// With the account name emptied, the next ConnectionCreatedListener callback skips
			// login because userName is empty.
			GlobalSettings.saveIMCurrUser("");
			ConnectionManager.setAccount("", false);
			UserXMPPConnection.removeAllUserConnectionCreationListener();
			
		}
	}

	public void reconnectingIn(int seconds) {

	}

	public void reconnectionFailed(Exception e) {

	}

	public void reconnectionSuccessful() {
		// createConfiguration disables automatic presence, so presence after a reconnect has to be
		// sent here by hand.
		Presence presence = new Presence(Presence.Type.available);
		if (ConnectionManager.getConnection(LPApplicationLike.getContext()) != null) {
			ConnectionManager.getConnection(LPApplicationLike.getContext()).sendPacket(presence);
		} 
	}
}
