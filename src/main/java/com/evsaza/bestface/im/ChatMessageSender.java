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

	public static void sendMessage(Context paramContext, String paramString1,
			String paramString2) {
		sendMessage(paramContext, paramString1, paramString2,
				AppUtils.generateUniqueId(), null, null, null, false, false);
	}

	public static void sendMessage(Context paramContext, String paramString1,
			String paramString2, String paramString3, ListView paramListView,
			BaseAdapter paramBaseAdapter, List<ChatMessage> paramList,
			boolean paramBoolean) {
		sendMessage(paramContext, paramString1, paramString2, paramString3,
				paramListView, paramBaseAdapter, paramList, paramBoolean, false);
	}

	public static void sendMessage(Context paramContext, String paramString1,
			String paramString2, String paramString3, ListView paramListView,
			BaseAdapter paramBaseAdapter, List<ChatMessage> paramList,
			boolean paramBoolean1, boolean paramBoolean2) {
		sendMessage(paramContext, paramString1, paramString2, paramString3,
				paramListView, paramBaseAdapter, paramList, paramBoolean1,
				paramBoolean2, 0L);
	}

	public static ChatMessage sendMessage(Context paramContext,
			String paramString1, String paramString2, String paramString3,
			ListView paramListView, BaseAdapter paramBaseAdapter,
			List<ChatMessage> paramList, boolean paramBoolean1,
			boolean paramBoolean2, long paramLong) {
		return sendMessage(paramContext, paramString1, paramString2,
				paramString3, paramListView, paramBaseAdapter, paramList,
				paramBoolean1, paramBoolean2, paramLong, null, false);
	}

	public static ChatMessage sendMessage(Context paramContext,
			String paramString1, String paramString2, String paramString3,
			ListView paramListView, BaseAdapter paramBaseAdapter,
			List<ChatMessage> paramList, boolean paramBoolean1,
			boolean paramBoolean2, long paramLong, boolean paramBoolean3) {
		return sendMessage(paramContext, paramString1, paramString2,
				paramString3, paramListView, paramBaseAdapter, paramList,
				paramBoolean1, paramBoolean2, paramLong, null, paramBoolean3);
	}

	public static ChatMessage sendMessage(Context paramContext,
			String paramString1, String paramString2, String paramString3,
			ListView paramListView, BaseAdapter paramBaseAdapter,
			List<ChatMessage> paramList, boolean paramBoolean1,
			boolean paramBoolean2, long paramLong,
			List<String> paramReceivers) {
		return sendMessage(paramContext, paramString1, paramString2,
				paramString3, paramListView, paramBaseAdapter, paramList,
				paramBoolean1, paramBoolean2, paramLong, paramReceivers, false);
	}

	@SuppressWarnings("rawtypes")
	public static ChatMessage sendMessage(Context paramContext,
			String paramString1, String paramString2, String paramString3,
			ListView paramListView, BaseAdapter paramBaseAdapter,
			List<ChatMessage> paramList, boolean paramBoolean1,
			boolean paramBoolean2, long paramLong, List<String> paramReceivers,
			boolean paramBoolean3) {
		boolean bool1 = paramString1.contains("flock_broadcast_");
		String str1 = XmppChatHelper.stripDomain(paramString1);
		String str2 = paramString2;
		if (str1.startsWith("group_")) {
			str2 = AppUtils.replaceAtMentions(paramContext, str1, paramString2);
		}

		int i;
		if (paramBoolean2) {
			i = 3;
		} else if (bool1) {
			i = 0;
		} else {
			i = 2;
		}
		String str3 = LPApplicationLike.getUserName();
		ChatMessage localChatMessage = new ChatMessage(str3, str2, System
				.currentTimeMillis(), "OUT", i);
		localChatMessage.setOwnerId(paramString3);

		if (paramBoolean1) {
			ChatRecordValues chatRecordValues = new ChatRecordValues(
					localChatMessage, LPApplicationLike.getUserName(), str1);
			long serverTime = chatRecordValues.insertRecord(paramContext
					.getContentResolver());
			localChatMessage
					.setServerTime(serverTime);
		}

		if (paramList != null) {
			paramList.add(localChatMessage);
		}

		if ((paramBoolean1)
				&& ((paramBoolean2)
						|| (bool1) || ((localChatMessage.getState() == 2) && (paramBoolean3)))) {
			LPApplicationLike.getInstance().putChatUser(str1, null, false, false, false, null);
		}

		if (paramListView != null && paramBaseAdapter != null) {
			paramBaseAdapter.notifyDataSetChanged();
			Runnable localScrollToBottomRunnable2 = new ScrollToBottomRunnable2(
					paramListView, paramBaseAdapter);
			paramListView
					.postDelayed(localScrollToBottomRunnable2, 50L);
		}

		if (paramBoolean2) {
			return localChatMessage;
		} else {
			if (paramLong > 0L) {
				Handler localHandler = new Handler();
				Runnable localSendMessageRunnable = new SendMessageRunnable(
						paramContext, paramString1, paramString2, paramString3,
						paramReceivers);
				long dt = paramLong;
				localHandler.postDelayed(localSendMessageRunnable, dt);
			} else {
				FriendClient.sendMessage(paramContext, paramString1,
						LPApplicationLike.getNickName(), paramString2,
						paramString3, paramReceivers);
			}
		}

		return localChatMessage;
	}

	public static void requestClearFriendInfoCache(Context paramContext) {
		Intent intent = new Intent(paramContext, IMBackgroundService.class);
		intent.setAction("action.clearFriendInfoCache");
		intent.putExtra("imReqType", 18);
		paramContext.startService(intent);
	}

	public static void broadcastState(Context paramContext, int paramInt1,
			int paramInt2) {
		try {
			Intent lpIntent = new Intent("com.evsaza.bestface.im.state");
			lpIntent.putExtra("imState", paramInt1);
			lpIntent.putExtra("imReconnectCountDown", paramInt2);
			paramContext.sendBroadcast(lpIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
