package com.evsaza.bestface.im.listener;

import android.content.Context;

import com.im.state.ConnectionState;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.utils.LogUtils;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Notify;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PullMsgNotify;

/**
 * Handles the server's pull-message notices. When messages are waiting, it asks for them with a
 * PullMsgNotify carrying the session token and the time of the last pull; the messages then arrive
 * as ordinary chat messages. The notice's cache time becomes the new pull time.
 */
public class MessagePullListener implements org.jivesoftware.smack.PacketListener {
	Context context;
	String currentUser;

	public MessagePullListener(Context context, String currentUser) {
		this.context = context;
		this.currentUser = currentUser;
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet.getError() != null || !(packet instanceof Notify)) {
			return;
		}
		Notify notify = (Notify) packet;
		XMPPConnection connection = ConnectionManager.getConnection(context);
		if (connection == null) {
			return;
		}
		// A set from the server expects a result.
		if (notify.getType() == IQ.Type.SET) {
			connection.sendPacket(IQ.createResultIQ(notify));
		}
		if (!(notify instanceof PullMsgNotify)) {
			return;
		}
		PullMsgNotify notice = (PullMsgNotify) notify;
		LogUtils.debug(getClass(), "pullMsg user: " + currentUser + " hasMessage: " + notice.isHasMessage());
		if (!notice.isHasMessage()) {
			return;
		}
		String token = notice.getToken() != null ? notice.getToken()
				: ConnectionState.getInstance().getSession();
		PullMsgNotify request = new PullMsgNotify(token, PrefsStore.getOfflineMsgPullTime(context));
		request.setTo(notice.getFrom());
		connection.sendPacket(request);
		PrefsStore.saveOfflineMsgPullTime(context,
				notice.getCacheTime() != null ? notice.getCacheTime() : Long.valueOf(System.currentTimeMillis()));
	}
}
