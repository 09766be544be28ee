/*
 * Builds an outgoing chat message, shows and optionally stores it locally, then hands it to
 * FriendClient for delivery. Every shorter sendMessage overload fills in defaults and forwards to
 * the twelve-argument version, which does the real work. That version creates the ChatMessage with
 * a state chosen from the offline and broadcast flags. It may insert a chat record, append to the
 * caller's list, refresh and scroll the ListView, and then either stop (offline), post a delayed
 * SendMessageRunnable, or call FriendClient at once. The two trailing helpers only send intents: a
 * cache-clear request to IMBackgroundService and a connection-state broadcast.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.service.client.FriendClient;

import java.util.List;

public class ChatMessageSender {

	/**
	 * Simplest form: a fresh id from AppUtils.generateUniqueId, no list or view updates, no saved
	 * record, and an immediate online send.
	 */
	public static void sendMessage(Context context, String jid,
			String content) {
		sendMessage(context, jid, content,
				AppUtils.generateUniqueId(), null, null, null, false, false);
	}

	public static void sendMessage(Context context, String jid,
			String content, String messageId, ListView listView,
			BaseAdapter adapter, List<ChatMessage> messages,
			boolean saveRecord) {
		sendMessage(context, jid, content, messageId,
				listView, adapter, messages, saveRecord, false);
	}

	public static void sendMessage(Context context, String jid,
			String content, String messageId, ListView listView,
			BaseAdapter adapter, List<ChatMessage> messages,
			boolean saveRecord, boolean offline) {
		sendMessage(context, jid, content, messageId,
				listView, adapter, messages, saveRecord,
				offline, 0L);
	}

	public static ChatMessage sendMessage(Context context,
			String jid, String content, String messageId,
			ListView listView, BaseAdapter adapter,
			List<ChatMessage> messages, boolean saveRecord,
			boolean offline, long delayMillis) {
		return sendMessage(context, jid, content,
				messageId, listView, adapter, messages,
				saveRecord, offline, delayMillis, null, false);
	}

	public static ChatMessage sendMessage(Context context,
			String jid, String content, String messageId,
			ListView listView, BaseAdapter adapter,
			List<ChatMessage> messages, boolean saveRecord,
			boolean offline, long delayMillis, boolean updateChatUser) {
		return sendMessage(context, jid, content,
				messageId, listView, adapter, messages,
				saveRecord, offline, delayMillis, null, updateChatUser);
	}

	public static ChatMessage sendMessage(Context context,
			String jid, String content, String messageId,
			ListView listView, BaseAdapter adapter,
			List<ChatMessage> messages, boolean saveRecord,
			boolean offline, long delayMillis,
			List<String> receivers) {
		return sendMessage(context, jid, content,
				messageId, listView, adapter, messages,
				saveRecord, offline, delayMillis, receivers, false);
	}

	@SuppressWarnings("rawtypes")
	public static ChatMessage sendMessage(Context context,
			String jid, String content, String messageId,
			ListView listView, BaseAdapter adapter,
			List<ChatMessage> messages, boolean saveRecord,
			boolean offline, long delayMillis, List<String> receivers,
			boolean updateChatUser) {
		// A broadcast is recognised by this substring appearing anywhere in the jid, not only as a
		// prefix.
		boolean isBroadcast = jid.contains("flock_broadcast_");
		String chatUser = XmppChatHelper.stripDomain(jid);
		// Only the text that is shown and stored gets @-mentions rewritten for group chats;
		// FriendClient below is still given the raw content.
		String displayContent = content;
		if (chatUser.startsWith("group_")) {
			displayContent = AppUtils.replaceAtMentions(context, chatUser, content);
		}

		// Offline is checked first, so an offline broadcast gets state 3, not 0; a plain online
		// send gets 2.
		int state;
		if (offline) {
			state = 3;
		} else if (isBroadcast) {
			state = 0;
		} else {
			state = 2;
		}
		String myUserName = LPApplicationLike.getUserName();
		ChatMessage message = new ChatMessage(myUserName, displayContent, System
				.currentTimeMillis(), "OUT", state);
		message.setOwnerId(messageId);

		// serverTime is whatever insertRecord returns; without saveRecord it is never set on the
		// message.
		if (saveRecord) {
			ChatRecordValues chatRecordValues = new ChatRecordValues(
					message, LPApplicationLike.getUserName(), chatUser);
			long serverTime = chatRecordValues.insertRecord(context
					.getContentResolver());
			message
					.setServerTime(serverTime);
		}

		if (messages != null) {
			messages.add(message);
		}

		// The chat user entry is refreshed only for saved messages that are offline, broadcast, or
		// state 2 with updateChatUser; e.g. saveRecord=true, online, non-broadcast,
		// updateChatUser=false skips it.
		if ((saveRecord)
				&& ((offline)
						|| (isBroadcast) || ((message.getState() == 2) && (updateChatUser)))) {
			LPApplicationLike.getInstance().putChatUser(chatUser, null, false, false, false, null);
		}

		// The adapter is notified first so getCount includes the new row; the scroll is posted 50
		// ms later so it runs after the list has taken the change.
		if (listView != null && adapter != null) {
			adapter.notifyDataSetChanged();
			Runnable scrollToBottom = new ScrollToBottomRunnable2(
					listView, adapter);
			listView
					.postDelayed(scrollToBottom, 50L);
		}

		// Offline messages are recorded and displayed but never passed to FriendClient.
		if (offline) {
			return message;
		} else {
			if (delayMillis > 0L) {
				// The no-argument Handler binds to the calling thread's Looper, so a positive
				// delay requires calling from a Looper thread such as the UI thread.
				Handler handler = new Handler();
				Runnable sendRunnable = new SendMessageRunnable(
						context, jid, content, messageId,
						receivers);
				handler.postDelayed(sendRunnable, delayMillis);
			} else {
				FriendClient.sendMessage(context, jid,
						LPApplicationLike.getNickName(), content,
						messageId, receivers);
			}
		}

		return message;
	}

	/**
	 * Request goes through startService with an action and imReqType 18; how it is handled is up
	 * to IMBackgroundService.
	 */
	public static void requestClearFriendInfoCache(Context context) {
		Intent intent = new Intent(context, IMBackgroundService.class);
		intent.setAction("action.clearFriendInfoCache");
		intent.putExtra("imReqType", 18);
		context.startService(intent);
	}

	/**
	 * Exceptions from sendBroadcast are printed and swallowed, so connection callbacks that report
	 * state are not interrupted.
	 */
	public static void broadcastState(Context context, int state,
			int reconnectCountDown) {
		try {
			Intent intent = new Intent("com.evsaza.bestface.im.state");
			intent.putExtra("imState", state);
			intent.putExtra("imReconnectCountDown", reconnectCountDown);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
