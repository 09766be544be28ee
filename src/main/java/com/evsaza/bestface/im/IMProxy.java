/*
 * Sends IM requests to the app's own IM side as broadcasts with the action
 * "com.evsaza.bestface.im.req". Each request is tagged with a numeric "imReqType" and carries its
 * own parameters, and replies arrive on "com.evsaza.bestface.im.resp". A request that expects an
 * answer first puts a listener into the shared static ResponseReceiver under a random id and sends
 * that id as "imListenerId". The receiver then picks a callback by "imRespType" and drops the
 * listener. Sending a chat message builds a local ChatMessage, which can be recorded and shown in
 * a list, before any broadcast goes out. User and friend info queries go over HTTP instead.
 */
package com.evsaza.bestface.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.order.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即时通讯(IM)代理类
 * 
 */
public class IMProxy {

	/**
	 * The one shared response receiver, created lazily by ResponseReceiver.register and never
	 * reset here. Every listener-based request adds its listener to it.
	 */
	static ResponseReceiver receiver;

	/**
	 * 发送消息
	 * 
	 * @param context
	 * @param nickName
	 * @param msgText
	 */
	public static void sendMessage(Context context, String nickName,
			String msgText) {
		// Sends with an empty packet id, no list update, no record, no push flag and no delay.
		sendMessageWithOptions(context, nickName, msgText, "", null, null,
				null, false, false);
	}

	/**
	 * 发送消息
	 * 
	 * @param context
	 * @param nickName
	 * @param msgText
	 */
	public static void sendMessageAndRecord(Context context, String nickName,
			String msgText, String packetID, ListView listView,
			BaseAdapter adapter, List<ChatMessage> msgList, boolean needRecord) {
		sendMessageWithOptions(context, nickName, msgText, packetID, listView,
				adapter, msgList, needRecord, false);
	}

	/**
	 * 发送消息（带选项）
	 * 
	 * @param context
	 * @param nickName
	 * @param msgText
	 * @param packetID
	 * @param listView
	 * @param adapter
	 * @param needRecord
	 * @param isPush
	 */
	public static void sendMessageWithOptions(Context context, String nickName,
			String msgText, String packetID, ListView listView,
			BaseAdapter adapter, List<ChatMessage> msgList, boolean needRecord,
			boolean isPush) {
		// A delay of 0 makes sendChatMessage broadcast at once instead of through a Handler.
		sendChatMessage(context, nickName, msgText, packetID, listView,
				adapter, msgList, needRecord, isPush, 0);
	}

	/**
	 * 发送聊天消息
	 * 
	 * @param context
	 * @param nickName
	 * @param msgText
	 * @param packetID
	 * @param listView
	 * @param adapter
	 * @param msgList
	 *            消息列表
	 * @param needRecord
	 * @param isPush
	 * @param delayMillis
	 *            延时发送毫秒数
	 * @return 聊天消息对象
	 */
	public static ChatMessage sendChatMessage(Context context,
			String nickName, String msgText, String packetID,
			ListView listView, BaseAdapter adapter,
			List<ChatMessage> msgList, boolean needRecord, boolean isPush,
			long delayMillis) {
		// Group chat ids are recognised by the "group_" prefix of this converted id.
		String chatId = XmppChatHelper.toJid(nickName);
		// 群聊时本地消息内容先经过转换，广播中仍发送原文
		String displayText = msgText;
		if (chatId.startsWith("group_")) {
			displayText = AppUtils.replaceAtMentions(context, chatId,
					msgText);
		}

		// Direction is "OUT" and the time comes from the local clock. The type is 3 for push
		// messages and 2 otherwise.
		final ChatMessage sendChatMessage = new ChatMessage(
				LPApplicationLike.getUserName(), displayText,
				System.currentTimeMillis(), "OUT", isPush ? 3 : 2);
		sendChatMessage.setOwnerId(packetID);

		if (needRecord) {
			// The value returned by insertRecord is stored as the message's server time, so it is
			// only set when needRecord is true.
			sendChatMessage.setServerTime(new ChatRecordValues(
					sendChatMessage, LPApplicationLike.getUserName(), chatId)
					.insertRecord(context.getContentResolver()));
		}
		// The message is appended before notifyDataSetChanged below, so the adapter sees the new
		// item.
		if (msgList != null) {
			msgList.add(sendChatMessage);
		}
		if (needRecord) {
			// 推送消息同时保存聊天用户
			if (isPush) {
				// This runs only when needRecord and isPush are both true.
				LPApplicationLike.getInstance().putChatUser(chatId, null,
						false, false, false, null);
			}
		}
		// A list update needs both a view and an adapter. The scroll to the bottom is posted 50 ms
		// after the change notification.
		if (listView != null && adapter != null) {
			adapter.notifyDataSetChanged();
			listView.postDelayed(new ScrollToBottomRunnable2(listView, adapter),
					50);
		}

		// Push messages exist only locally and are never broadcast to the IM side.
		if (!isPush) {
			Intent intent = newImRequest(context);
			intent.putExtra("imReqType", 1);
			intent.putExtra("friendUserName", nickName);
			intent.putExtra("nickName", LPApplicationLike.getNickName());
			intent.putExtra("msgText", msgText);
			intent.putExtra("packetID", packetID);
			if (delayMillis > 0) {
				// new Handler() binds to the calling thread's Looper, so a delayed send must be
				// made from a thread that has one.
				Handler handler = new Handler();
				Runnable runnable = new DelayedBroadcastRunnable(context,
						intent);
				handler.postDelayed(runnable, delayMillis);
			} else {
				context.sendBroadcast(intent);
			}
		}
		// The message is returned whether or not a broadcast was sent.
		return sendChatMessage;
	}

	/**
	 * 设置IM连接参数
	 * 
	 * @param context
	 * @param host
	 * @param port
	 * @param serviceName
	 * @param defPassword
	 * @param implUserName
	 * @param needRegister
	 * @param pingInterval
	 * @param pingAckTimeout
	 * @param sendBroadcast
	 */
	public static void sendConnectionConfig(Context context, String host,
			int port, String serviceName, String defPassword,
			String implUserName, boolean needRegister, long pingInterval,
			int pingAckTimeout, boolean sendBroadcast) {
		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 9);
		intent.putExtra("serverAddress", host);
		intent.putExtra("serverPort", port);
		intent.putExtra("serverName", serviceName);
		intent.putExtra("defaultPassword", defPassword);
		intent.putExtra("userName", implUserName);
		intent.putExtra("needRegister", needRegister);
		intent.putExtra("pingInterval", pingInterval);
		// The ack timeout travels under the key "pingAckInterval".
		intent.putExtra("pingAckInterval", pingAckTimeout);
		intent.putExtra("broadcastLoginResult", sendBroadcast);
		context.sendBroadcast(intent);
	}

	/**
	 * 请求IM同步
	 * 
	 * @param context
	 */
	public static void requestSync(Context context) {
		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 5);
		context.sendBroadcast(intent);
	}

	/**
	 * 请求IM重新连接
	 * 
	 * @param context
	 */
	public static void requestReconnect(Context context) {
		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 10);
		context.sendBroadcast(intent);
	}

	/**
	 * 请求IM刷新好友列表
	 * 
	 * @param context
	 */
	public static void requestRefreshFriends(Context context) {
		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 18);
		context.sendBroadcast(intent);
	}

	/**
	 * 请求IM指定类型的好友列表
	 * 
	 * @param context
	 * @param listener
	 * @param types
	 */
	public static void requestFriendsOfTypes(Context context,
			FriendListListener listener, String... types) {
		// 生成随机的监听器ID
		int listenerId = new Random().nextInt(1000) * 1000 + 11;
		// The receiver must exist before addListener, because the static field is null until the
		// first registration.
		ensureReceiver(context);
		receiver.addListener(listenerId, listener);

		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 11);
		intent.putExtra("imListenerId", listenerId);
		// The varargs types arrive as a String array extra.
		intent.putExtra("friendType", types);
		context.sendBroadcast(intent);
	}

	/**
	 * 请求与用户名匹配的好友列表
	 * 
	 * @param context
	 * @param listener
	 * @param keyword
	 */
	public static void requestFriendsByName(Context context,
			FriendListListener listener, String keyword) {
		// Listener ids are a random 0–999 times 1000 plus a per-request suffix. For example,
		// nextInt giving 42 yields 42012 here. The suffix keeps ids of different request kinds
		// apart, but two pending requests of the same kind can draw the same id, and the later
		// listener then replaces the earlier one.
		int listenerId = new Random().nextInt(1000) * 1000 + 12;
		ensureReceiver(context);
		receiver.addListener(listenerId, listener);

		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 12);
		intent.putExtra("imListenerId", listenerId);
		intent.putExtra("friendUserName", keyword);
		context.sendBroadcast(intent);
	}

	/**
	 * 请求获取IM用户资料
	 * 
	 * @param context
	 * @param listener
	 * @param userName
	 */
	public static void requestUserInfo(Context context,
			ResultListener listener, String userName) {
		// queryUpward true means the HTTP body carries only "mine", with no "friend" field.
		postFriendQuery(context, userName, true, listener);
	}

	/**
	 * 请求判断指定IM用户名是否已存在
	 * 
	 * @param context
	 * @param listener
	 * @param userName
	 */
	static void requestUserExistence(Context context, ResultListener listener,
			String userName) {
		int listenerId = new Random().nextInt(1000) * 1000 + 13;
		ensureReceiver(context);
		receiver.addListener(listenerId, listener);

		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 13);
		intent.putExtra("imListenerId", listenerId);
		intent.putExtra("friendUserName", userName);
		context.sendBroadcast(intent);
	}

	/**
	 * 请求获取IM好友信息
	 * 
	 * @param context
	 * @param listener
	 * @param userName
	 */
	public static void requestFriendInfo(Context context,
			ResultListener listener, String userName) {
		// queryUpward false adds the friend name to the HTTP body when it is not empty.
		postFriendQuery(context, userName, false, listener);
	}

	/**
	 * 请求获取IM好友状态
	 * 
	 * @param context
	 * @param listener
	 * @param userName
	 */
	public static void requestFriendState(Context context,
			ResultListener listener, String userName) {
		int listenerId = new Random().nextInt(1000) * 1000 + 14;
		ensureReceiver(context);
		receiver.addListener(listenerId, listener);

		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 14);
		intent.putExtra("imListenerId", listenerId);
		intent.putExtra("friendUserName", userName);
		context.sendBroadcast(intent);
	}

	/**
	 * 请求获取IM好友详情
	 * 
	 * @param context
	 * @param listener
	 * @param userName
	 */
	public static void requestFriendDetail(Context context,
			ResultListener listener, String userName) {
		int listenerId = new Random().nextInt(1000) * 1000 + 15;
		ensureReceiver(context);
		receiver.addListener(listenerId, listener);

		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 15);
		intent.putExtra("imListenerId", listenerId);
		intent.putExtra("friendUserName", userName);
		context.sendBroadcast(intent);
	}

	/**
	 * 请求IM用户登录
	 * 
	 * @param context
	 * @param lpAccount
	 */
	public static void requestLogin(Context context, String lpAccount) {
		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 4);
		intent.putExtra("loginLPAccount", lpAccount);
		context.sendBroadcast(intent);
	}

	/**
	 * 请求IM删除好友
	 * 
	 * @param context
	 * @param userName
	 */
	public static void requestFriendRemoval(Context context, String userName) {
		Intent intent = newImRequest(context);
		intent.putExtra("imReqType", 6);
		intent.putExtra("friendUserName", userName);
		context.sendBroadcast(intent);
	}

	/**
	 * 广播IM状态消息
	 * 
	 * @param appContext
	 * @param imState
	 * @param imReconnectCountDown
	 */
	public static void broadcastImState(Context appContext, int imState,
			int imReconnectCountDown) {
		try {
			// State updates use their own action, and any exception is printed and swallowed, so
			// callers are never interrupted.
			Intent intent = new Intent("com.evsaza.bestface.im.state");
			intent.setPackage(appContext.getPackageName());
			intent.putExtra("imState", imState);
			intent.putExtra("imReconnectCountDown", imReconnectCountDown);
			appContext.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送好友查询请求
	 * 
	 * @param context
	 * @param userName
	 * @param queryUpward
	 * @param listener
	 */
	private static void postFriendQuery(final Context context,
			String userName, final boolean queryUpward,
			final ResultListener listener) {

		String url = ServerConfig.toApiUrl("/any/friendinfo.json");
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("mine", LPApplicationLike.getUserName());
			// Without a friend name, the server only receives the current user's name.
			if (!queryUpward && !TextUtils.isEmpty(userName)) {
				jsonObject.put("friend", userName);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The callback keeps the context, query mode, listener and user name so it can report the
		// result when the HTTP response arrives.
		FriendRequestCallback callback = new FriendRequestCallback(context,
				queryUpward, listener, userName);
		HttpClient.request(url, jsonObject, callback, true, false, false);
	}

	/**
	 * 创建限定本应用接收的IM请求广播
	 * 
	 * @param context
	 * @return IM请求Intent
	 */
	private static Intent newImRequest(Context context) {
		Intent intent = new Intent("com.evsaza.bestface.im.req");
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(context.getPackageName());
		return intent;
	}

	/**
	 * 确保IM响应广播接收器正确注册
	 * 
	 * @param context
	 */
	private static void ensureReceiver(Context context) {
		// This check avoids a second registration, and register repeats the check itself.
		if (receiver == null) {
			ResponseReceiver.register(context.getApplicationContext());
		}
	}

	/**
	 * IM响应广播接收器
	 * 
	 */
	public static class ResponseReceiver extends BroadcastReceiver {

		/**
		 * Set once register has run, whether or not registerReceiver threw.
		 */
		public static boolean registered = false;
		private Context appContext;
		/**
		 * Raw map from listener id to ImListener. Each entry is removed after the first response
		 * carrying its id.
		 */
		private Map listeners;

		public static void register(Context appContext) {
			if (receiver == null) {
				// The static field is assigned before registering, so a failed registration still
				// leaves it non-null and ensureReceiver will not try again.
				receiver = new ResponseReceiver(appContext);
				try {
					IntentFilter filter = new IntentFilter(
							"com.evsaza.bestface.im.resp");
					// From API 33 the receiver is registered as not exported, so only broadcasts
					// from this app can reach it. Older versions use the plain overload.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						appContext.registerReceiver(receiver, filter,
								Context.RECEIVER_NOT_EXPORTED);
					} else {
						appContext.registerReceiver(receiver, filter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				registered = true;
			}
		}

		public void addListener(int listenerId, ImListener listener) {
			listeners.put(listenerId, listener);
		}

		public ResponseReceiver(Context appContext) {
			this.appContext = appContext;
			listeners = new HashMap();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing id gives -1. Generated ids are at least 11, so such broadcasts find no
			// listener and are ignored.
			int listenerId = intent.getIntExtra("imListenerId", -1);
			ImListener listener = (ImListener) listeners.get(listenerId);

			if (listener != null) {
				int respType = intent.getIntExtra("imRespType", 0);
				// Types 2 and 3 serve friend-list listeners, type 1 serves existence checks, and
				// types 4, 5, 6 and 8 serve result listeners. Any other type invokes nothing.
				switch (respType) {
				case 2:
				case 3:
					if (listener instanceof FriendListListener) {
						boolean respResult = intent.getBooleanExtra(
								"respResult", false);
						if (respResult) {
							List friendList = (List) intent
									.getSerializableExtra("friendList");
							((FriendListListener) listener)
									.onSuccess(friendList);
						} else {
							((FriendListListener) listener).onFailure();
						}
					}
					break;

				case 1:
					boolean isUserExist = intent.getBooleanExtra(
							"isUserExist", false);
					if (listener instanceof UserExistListener) {
						((UserExistListener) listener).onResult(isUserExist);
					}
					break;

				case 4:
				case 5:
				case 6:
				case 8:
					if (listener instanceof ResultListener) {
						boolean respResult = intent.getBooleanExtra(
								"respResult", false);
						if (respResult) {
							((ResultListener) listener).onSuccess();
						} else {
							((ResultListener) listener).onFailure();
						}
					}
					break;
				}
				// The listener is removed after any response with its id, even if the type matched
				// no callback, so each listener fires at most once.
				listeners.remove(listenerId);
			}
		}

	}

}
