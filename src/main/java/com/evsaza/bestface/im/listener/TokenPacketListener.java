package com.evsaza.bestface.im.listener;

import android.content.Context;

import com.im.state.ConnectionState;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.utils.LogUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Token;

/**
 * Keeps the session token that the IM server hands out after login. MessagePullListener sends it
 * back when it pulls waiting messages.
 */
public class TokenPacketListener implements PacketListener {
	Context context;

	public TokenPacketListener(Context context) {
		this.context = context;
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet.getError() != null || !(packet instanceof Token)) {
			return;
		}
		Token token = (Token) packet;
		LogUtils.debug(getClass(), "Token received: " + token.getPacketID());
		ConnectionState.getInstance().setSession(token.getToken());

		// A set from the server expects a result.
		if (token.getType() == IQ.Type.SET && ConnectionManager.getConnection(context) != null) {
			ConnectionManager.getConnection(context).sendPacket(IQ.createResultIQ(token));
		}
	}
}
