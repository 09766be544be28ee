/*
 * Holds a message's target, content, id and receivers so ChatMessageSender can send it later on a
 * Handler. The sender nickname is read when it runs, not when it is posted.
 */
package com.evsaza.bestface.im;

import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.service.client.FriendClient;

import java.util.List;

final class SendMessageRunnable implements Runnable {
	final Context context;
	final String toUser;
	final String content;
	/**
	 * The message id, passed to FriendClient after the content.
	 */
	final String extra;
	final List recipients;

	SendMessageRunnable(Context ctx, String jid,
			String messageContent, String messageId, List receivers) {
		context = ctx;
		toUser = jid;
		content = messageContent;
		extra = messageId;
		recipients = receivers;
	}

	public void run() {
		FriendClient.sendMessage(context, toUser,
				LPApplicationLike.getNickName(), content, extra, recipients);
	}
}
