package com.evsaza.bestface.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.im.ApplyFriendItem;
import com.evsaza.bestface.im.ChatMessageSender;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.model.CartQuantity;
import com.evsaza.bestface.model.FriendGroup;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友关系接口：好友分组、好友列表（分页、加密）、加好友、同意、删除、加为粉丝、好友申请列表与关注状态。
 * 结果通过 FriendCallback 回调，请求码：1 加好友，2 同意，3 删除，4 分组，5 好友列表，
 * 6 好友申请列表（失败时关注状态也用 6），7 加为粉丝，9 关注状态。
 */
public class FriendManager {

	/** 分组加载状态：0 未加载，1 加载中，2 失败，3 已加载 */
	public static int friendGroupLoading = 0;

	/** 好友列表加载状态：0 未加载，1 加载中，2 翻页中，3 失败，4 已加载 */
	public static int friendListLoading = 0;

	/** 本次登录以来请求分组的次数，失败重试只到第 3 次 */
	public static int friendGroupRequests = 0;

	/** 本次登录以来请求好友列表的次数（翻页不计），失败重试只到第 3 次 */
	public static int friendListRequests = 0;

	/** 分组加载完成前收到的好友记录，好友列表翻页结束时放入分组 */
	public static ArrayList<CartQuantity> pendingFriendRecords = new ArrayList<CartQuantity>();

	/** 好友记录类型：删除 */
	static final int RECORD_DELETE = 2;

	/**
	 * 好友操作的结果回调。
	 */
	public interface FriendCallback {

		void onFriendResult(int requestCode, Bundle data);

		void onFriendError(RequestError error, int requestCode, Bundle data);
	}

	/**
	 * 好友列表与关注状态以会话ID的前16位为密钥加密（AES，Base64）。
	 */
	private static String getListKey() {
		return LPApplicationLike.getSessionId();
	}

	private static JSONObject userParams(String userName) {
		JSONObject params = new JSONObject();
		try {
			params.put("userName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 加载好友分组，成功后接着加载好友列表。分组与好友列表属于整个应用：请求以应用为 tag，
	 * 发起它的页面关闭（cancelRequests）后仍会送达。
	 */
	public static void fetchFriendGroups(Context context, FriendCallback callback) {
		friendGroupLoading = 1;
		friendGroupRequests++;
		HttpClient.request(ServerConfig.toApiUrl("/ass/relation/friendGroups.json"), new JSONObject(),
				new FriendGroupsCallback(LPApplicationLike.getContext(), callback, context), true, false, false);
	}

	/**
	 * 加载好友列表的一页。以本地的缓存时间请求，服务端返回此后的变化；hasFriend 为 true 时
	 * FriendListCallback 接着请求下一页。
	 */
	public static void fetchFriendList(Context context, FriendCallback callback) {
		// 翻页时（状态 2）不重新计数
		if (friendListLoading != 2) {
			friendListLoading = 1;
			friendListRequests++;
		}
		long cacheTime = 0L;
		if (LPApplicationLike.getInstance().getUserInfo() != null) {
			cacheTime = LPApplicationLike.getInstance().getUserInfo().getCacheTime();
		}
		JSONObject params = new JSONObject();
		try {
			params.put("cacheTime", cacheTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(ServerConfig.toApiUrl("/ass/relation/friendList.json"), params,
				new FriendListCallback(LPApplicationLike.getContext(), getListKey(), context, callback), true, false, false);
	}

	/**
	 * 把一条好友记录放入分组：先从原分组移除，类型为删除时到此为止，否则放入 groupId 的分组，
	 * 找不到该分组时放入默认分组（ungrouped 为 1）。分组号同 moveFriendToGroup 一样记在 lastMsgTime。
	 * 好友列表（getFriendList）同样增删。
	 */
	public static void applyFriendGroupChange(int type, String friendName, String remark, long groupId,
			ArrayList<FriendGroup> groups) {
		if (TextUtils.isEmpty(friendName) || groups == null) {
			return;
		}
		ApplyFriendItem friend = new ApplyFriendItem();
		friend.setUserName(friendName);
		for (FriendGroup group : groups) {
			group.getFriends().remove(friend);
		}
		// The user's whole friend list (getFriendList) follows the groups.
		List<ApplyFriendItem> all = LPApplicationLike.getInstance().getUserInfo() == null ? new ArrayList<ApplyFriendItem>()
				: LPApplicationLike.getInstance().getUserInfo().getFriendList();
		all.remove(friend);
		if (type == RECORD_DELETE) {
			return;
		}
		all.add(friend);
		if (!TextUtils.isEmpty(remark)) {
			friend.setMarkName(remark);
		}
		FriendGroup target = null;
		for (FriendGroup group : groups) {
			if (groupId > 0 && group.getId() == groupId) {
				target = group;
				break;
			}
		}
		if (target == null) {
			for (FriendGroup group : groups) {
				if (group.getUngrouped() == 1) {
					target = group;
					break;
				}
			}
		}
		if (target != null) {
			friend.setLastMsgTime(target.getId());
			target.getFriends().add(friend);
		}
	}

	/**
	 * 把分组加载前暂存的好友记录按收到的顺序放入分组，然后清空暂存。
	 */
	public static void flushPendingFriends(ArrayList<CartQuantity> records, ArrayList<FriendGroup> groups) {
		Iterator<CartQuantity> iterator = records.iterator();
		while (iterator.hasNext()) {
			CartQuantity record = iterator.next();
			applyFriendGroupChange(record.getQuantity(), record.getFriendName(), record.getRemark(),
					record.getGroupId(), groups);
		}
		records.clear();
	}

	/**
	 * 请求加对方为好友，成功回调 1。
	 */
	public static void requestFriend(Context context, String userName, FriendCallback callback) {
		HttpClient.request(ServerConfig.toApiUrl("/ass/relation/applyFriend.json"), userParams(userName),
				new FriendRequestCallback(context, userName, callback), true, false, false);
	}

	/**
	 * 同意对方的好友请求，成功后发出同意通知并回调 2（带 username 与 groupId）。
	 */
	public static void acceptFriend(Context context, String userName, FriendCallback callback) {
		HttpClient.request(ServerConfig.toApiUrl("/ass/relation/acceptFriend.json"), userParams(userName),
				new GroupChangeCallback(context, context, userName, callback), true, false, false);
	}

	/**
	 * 删除好友，成功后广播 im.frienddeleted 并回调 3。
	 */
	public static void deleteFriend(Context context, String userName, FriendCallback callback) {
		HttpClient.request(ServerConfig.toApiUrl("/ass/relation/deleteFriend.json"), userParams(userName),
				new FriendDeleteCallback(context, userName, context, callback), true, false, false);
	}

	/**
	 * 把申请人加为粉丝，成功回调 7。
	 */
	public static void fetchFollowers(Context context, String userName, FriendCallback callback) {
		HttpClient.request(ServerConfig.toApiUrl("/ass/relation/addFollower.json"), userParams(userName),
				new FriendUpdateCallback(context, userName, callback), true, false, false);
	}

	/**
	 * 加载好友申请列表，再与好友列表对照更新新朋友列表（见 ChatListHelper.syncApplyFriendList）。
	 */
	public static void fetchApplyFriendList(Context context, FriendCallback callback) {
		HttpClient.request(ServerConfig.toApiUrl("/ass/relation/applyList.json"), new JSONObject(),
				new FriendListRefreshCallback(context, LPApplicationLike.getUserName(), callback), true, false,
				false);
	}

	/**
	 * 查询这些用户是否已被加为粉丝，结果写入新朋友列表与数据库后回调 9。
	 */
	public static void fetchApplyRelations(Context context, List<String> userNames, FriendCallback callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("userNames", new JSONArray(userNames));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(ServerConfig.toApiUrl("/ass/relation/followState.json"), params,
				new FlowerListCallback(context, getListKey(), callback), true, false, false);
	}

	/**
	 * 同意好友请求之后：给对方发欢迎语，并广播 im.newacceptfriend，好友页据此把对方放入分组。
	 */
	public static void sendAcceptNotice(Context context, String userName, Long groupId) {
		ChatMessageSender.sendMessage(context, XmppChatHelper.toJid(userName), "我通过了你的好友验证，现在可以开始聊天了");
		Intent intent = new Intent("com.evsaza.bestface.im.newacceptfriend");
		intent.putExtra("username", userName);
		if (groupId != null && groupId > 0) {
			intent.putExtra("groupId", groupId.longValue());
		}
		context.sendBroadcast(intent);
	}
}
