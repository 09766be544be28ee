/*
 * Keeps the XMPP connection alive in a loop that never returns and blocks its thread with sleeps.
 * On each pass it sends a Ping when ConnectionManager has a user name and an authenticated
 * connection, and it reports a connection error when acks stall or when the connection is down and
 * not reconnecting. Ack timing, the ack id and the countdown of pings between acks live in the
 * shared PingState singleton. Each sleep is added to service.lastActiveTime; when that passes two
 * hours, or when at start no upload time within two hours is stored, a runnable posted to the main
 * thread starts MainProcessService's network upload.
 */
package com.evsaza.bestface.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heartbeat.state.PingState;

import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Ping;

import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.utils.Logger;

class PingRunnable implements Runnable {
	final IMBackgroundService service;

	PingRunnable(IMBackgroundService service) {
		this.service = service;
	}

	@Override
	public void run() {

		long time = PrefsStore.getUploadNetworkTime(service);
		// 2 * 60 * 60 * 1000 is 7,200,000 ms, or two hours; a stored time 30 minutes old seeds
		// lastActiveTime with 1,800,000, and a stored time in the future gives a negative gap that
		// is clamped to 0.
		if (time != 0 && System.currentTimeMillis() - time <= 2 * 60 * 60 * 1000) {
			service.lastActiveTime = System.currentTimeMillis()
					- time;
			
			if (service.lastActiveTime < 0) {
				service.lastActiveTime = 0;
			}
		} else {
			// With no stored time, or one older than two hours, the upload is started right away
			// on the main thread.
			new Handler(Looper.getMainLooper())
					.post(new LoginTimeoutRunnable(this));
		}

		// Keep-alive loop: sends pings and reports broken connections
		while (true) {
			boolean isUserNameEmpty = TextUtils.isEmpty(ConnectionManager
					.getUserName());
			if (!isUserNameEmpty && ConnectionManager.connection != null) {
				if (ConnectionManager.connection.isConnected()
						&& ConnectionManager.connection.isAuthenticated()) {
					// Ack time minus send time: after an ack-requesting ping at 5000 ms, this
					// stays negative until an ack time past 5000 is recorded, so an ack still
					// missing on the next pass, or one more than 10 s late, resets PingState and
					// reports an error.
					long pingInterval = PingState.getInstance().getPingAckTime()
							- PingState.getInstance().getPingSendTime();
					if (pingInterval > 10 * 1000 || pingInterval < 0) {
						PingState.getInstance().setPingSendTime(0L);
						PingState.getInstance().setPingAckTime(0L);
						PingState.getInstance().setAckId(null);
						Exception e = new Exception(
								"ping thread proguard for no ping"
										+ " response from server");
						ConnectionManager.connection.notifyConnectionError(e);
					} else {

						Ping pingPacket = new Ping();
						pingPacket.setFrom(ConnectionManager.getUserName());

						// One ping in every ackInterval asks for an ack: with ackInterval 3, the
						// countdown goes from 3 to 2 on the ack ping, then to 1 and 0, and the
						// fourth pass asks again.
						if (PingState.getInstance().getRemainingPings() <= 0) {
							Logger.log(this.getClass(),
									"\u53d1\u9001\u4e00\u4e2a\u9700\u8981\u56de\u6267\u7684Ping");
							PingState.getInstance().setPingSendTime(
									System.currentTimeMillis());
							String sequence = XmppChatHelper.nextSequence();
							PingState.getInstance().setAckId(sequence);
							pingPacket.setAckID(sequence);
							// The listener is filtered on this packet's id, so only the reply to
							// this ping reaches it.
							ConnectionManager.connection.addPacketListener(
									new PingAckListener(ConnectionManager.connection, sequence),
									new PacketIDFilter(pingPacket.getPacketID()));
							PingState.getInstance().setRemainingPings(
									PingState.getInstance().getAckInterval());
						}

						int previous = PingState.getInstance().getRemainingPings();
						PingState.getInstance().setRemainingPings(previous - 1);
						ConnectionManager.connection
								.sendPacket(pingPacket);
						PingState.getInstance().setLastSendPingTime(
								System.currentTimeMillis());
					}
				} else if (!ConnectionManager.connection.isConnecting()
						&& !PingState.getInstance().isConnected()) {
					// Reached when the connection is up but unauthenticated, or down, while no
					// reconnect is running and PingState does not mark a connection.
					Exception e = new Exception(
							"ping thread proguard for connect openfire server");
					ConnectionManager.connection
							.notifyConnectionError(e);
				}
			}

			try {
				Thread.sleep(PingState.getInstance().getPingInterval());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// lastActiveTime grows by one interval per pass; crossing two hours resets it to 0 and
			// posts PingTimeoutRunnable, so the upload repeats about every two hours of looping.
			service.lastActiveTime += PingState.getInstance()
					.getPingInterval();

			if (service.lastActiveTime > 2 * 60 * 60 * 1000) {
				service.lastActiveTime = 0;
				new Handler(Looper.getMainLooper())
						.post(new PingTimeoutRunnable(this));
			}

		}
	}
}
