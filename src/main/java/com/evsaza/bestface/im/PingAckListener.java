package com.evsaza.bestface.im;

import com.heartbeat.state.PingState;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * Waits for the server's reply to one ping that asked for an ack, records the ack time in
 * PingState and then removes itself.
 */
class PingAckListener implements PacketListener {
	final Connection connection;
	final String ackId;

	PingAckListener(Connection connection, String ackId) {
		this.connection = connection;
		this.ackId = ackId;
	}

	@Override
	public void processPacket(Packet packet) {
		connection.removePacketListener(this);
		if (packet instanceof IQ && ((IQ) packet).getType() == IQ.Type.RESULT) {
			PingState.getInstance().onAck(ackId);
		}
	}
}
