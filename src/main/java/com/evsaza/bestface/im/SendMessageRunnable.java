package com.evsaza.bestface.im;

import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.service.client.FriendClient;

import java.util.List;

final class SendMessageRunnable implements Runnable {
	final Context context;
	final String toUser;
	final String content;
	final String extra;
	final List recipients;

	SendMessageRunnable(Context paramContext, String paramString1,
			String paramString2, String paramString3, List paramList) {
		context = paramContext;
		toUser = paramString1;
		content = paramString2;
		extra = paramString3;
		recipients = paramList;
	}

	public void run() {
		FriendClient.sendMessage(context, toUser,
				LPApplicationLike.getNickName(), content, extra, recipients);
	}
}
