package com.evsaza.bestface.order;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.ChatRecordManager;
import com.evsaza.bestface.im.ChatUser;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.im.IMFriendSettings;
import com.evsaza.bestface.model.GlobalSettings;

import java.util.List;

/**
 * The settings of one chat (a friend, a group or a public account) of the current user: pinned to
 * the top, silent, sending disabled by a group admin, "@me" and face value markers, and the draft.
 * They are stored on the chat's entry (ChatUser, kept in LPApplicationLike's chat list and in the
 * database); silent is stored on the chat's IMFriendSettings row.
 */
public class ChatSettings {

	/**
	 * The owner of the stored chats: the logged-in user, or the IM user in the IM process, which
	 * holds no profile.
	 */
	private static String getOwner() {
		String owner = LPApplicationLike.getUserName();
		if (TextUtils.isEmpty(owner)) {
			owner = GlobalSettings.getGlobalSettings().getImCurrUser();
		}
		return owner;
	}

	/**
	 * The chat's entry from the chat list, or else its stored row; null when the chat has none.
	 */
	private static ChatUser findChatUser(String owner, String userName) {
		if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(userName)) {
			return null;
		}
		List<ChatUser> chatUserList = LPApplicationLike.getInstance().getChatUserList();
		synchronized (chatUserList) {
			for (ChatUser chatUser : chatUserList) {
				if (userName.equals(chatUser.getUserName())) {
					return chatUser;
				}
			}
		}
		return LPApplicationLike.getDBConnection().queryById(userName + "_" + owner, ChatUser.class);
	}

	private static void save(ChatUser chatUser) {
		LPApplicationLike.getDBConnection().save(chatUser);
	}

	/************************
	 * top                  *
	 ************************/

	public static boolean isTop(Context context, String userName) {
		ChatUser chatUser = findChatUser(getOwner(), userName);
		return chatUser != null && chatUser.isInTopGroup();
	}

	/**
	 * Pins the chat to the top of the chat list or unpins it; a chat without an entry gets one when
	 * pinned. The pin time is set when the state changes.
	 *
	 * @return false when nothing was stored (no user or no chat)
	 */
	public static boolean setTop(Context context, String userName, boolean isTop) {
		String owner = getOwner();
		if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(userName)) {
			return false;
		}
		ChatUser chatUser = findChatUser(owner, userName);
		if (chatUser == null) {
			if (!isTop) {
				return true;
			}
			chatUser = new ChatUser();
			chatUser.setOwnerUserName(owner);
			chatUser.setUserName(userName);
			chatUser.setLastMsgContent("");
			chatUser.setLastMsgDate(System.currentTimeMillis());
			List<ChatUser> chatUserList = LPApplicationLike.getInstance().getChatUserList();
			synchronized (chatUserList) {
				chatUserList.add(chatUser);
			}
		}
		if (chatUser.isInTopGroup() != isTop) {
			chatUser.setInTopGroup(isTop);
			chatUser.setLastInTopDate(isTop ? System.currentTimeMillis() : 0);
		}
		save(chatUser);
		LPApplicationLike.getInstance().notifyChatDataChange();
		return true;
	}

	/************************
	 * silent               *
	 ************************/

	/**
	 * Turns the new message notification of the chat off (silent) or on again; read back through
	 * FriendSettingsCache.isFriendSilent.
	 */
	public static void setSilent(Context context, String userName, boolean isSilent) {
		String owner = getOwner();
		if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(userName)) {
			return;
		}
		IMFriendSettings settings = null;
		List<IMFriendSettings> stored = LPApplicationLike.getDBConnection().query(
				new QueryBuilder<IMFriendSettings>(IMFriendSettings.class).where(
						IMFriendSettings.COL_OWNER_USERNAME + "=? and "
								+ IMFriendSettings.COL_FRIEND_USERNAME + "=?", owner, userName));
		if (stored != null && !stored.isEmpty()) {
			settings = stored.get(0);
		} else {
			settings = new IMFriendSettings();
			settings.setOwnerUserName(owner);
			settings.setFriendUserName(userName);
		}
		settings.setSilentNotify(isSilent);
		LPApplicationLike.getDBConnection().save(settings);
		FriendSettingsCache.getInstance().friendSettings.put(userName, settings);
		ChatUser chatUser = findChatUser(owner, userName);
		if (chatUser != null) {
			chatUser.setImFriendSettings(settings);
		}
		LPApplicationLike.getInstance().notifyChatDataChange();
	}

	/************************
	 * group markers        *
	 ************************/

	/**
	 * True while a group admin has disabled the current user's messages in the group.
	 */
	public static boolean isSendMsgDisabled(Context context, String userName) {
		ChatUser chatUser = findChatUser(getOwner(), userName);
		return chatUser != null && chatUser.isDisableSendMsg();
	}

	public static void setSendMsgDisabled(String userName, boolean disabled) {
		ChatUser chatUser = findChatUser(getOwner(), userName);
		if (chatUser != null && chatUser.isDisableSendMsg() != disabled) {
			chatUser.setDisableSendMsg(disabled);
			save(chatUser);
		}
	}

	/**
	 * Marks that someone mentioned the current user in the group ("@me" in the chat list); cleared
	 * when the chat is opened.
	 */
	public static void setAtMentioned(Context context, String userName, boolean hasAtMe) {
		ChatUser chatUser = findChatUser(getOwner(), userName);
		if (chatUser != null && chatUser.hasAtMe() != hasAtMe) {
			chatUser.setHasAtMe(hasAtMe);
			save(chatUser);
		}
	}

	/************************
	 * face value           *
	 ************************/

	/**
	 * True when face value was received in the chat and its animation has not been played yet.
	 */
	public static boolean isFaceValueReceived(Context context, String userName) {
		ChatUser chatUser = findChatUser(getOwner(), userName);
		return chatUser != null && chatUser.hasReceiverFacevaluce();
	}

	public static void setFaceValueReceived(Context context, String userName, boolean received) {
		ChatUser chatUser = findChatUser(getOwner(), userName);
		if (chatUser != null && chatUser.hasReceiverFacevaluce() != received) {
			chatUser.setHasReceiverFacevaluce(received);
			save(chatUser);
		}
	}

	/************************
	 * draft                *
	 ************************/

	/**
	 * The text left in the chat's input box (LPApplicationLike.putChatUser stores it); null when
	 * there is none.
	 */
	public static String getDraft(Context context, String userName) {
		ChatUser chatUser = findChatUser(getOwner(), userName);
		return chatUser == null ? null : chatUser.getDraft();
	}

	/************************
	 * delete               *
	 ************************/

	/**
	 * Deletes the chat of the current user: its records, unread count and entry with all the
	 * settings above (a deleted friend, a quit or dissolved group, a chat deleted from the list).
	 *
	 * @return true when the chat had an entry
	 */
	public static boolean deleteChat(Context context, String userName) {
		String owner = getOwner();
		if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(userName)) {
			return false;
		}
		ChatUser chatUser = findChatUser(owner, userName);
		ChatRecordManager.removeChatUser(context, userName, owner, true, true);
		if (chatUser != null) {
			// Also the stored row of an entry that was not in the chat list.
			LPApplicationLike.getDBConnection().delete(chatUser);
		}
		return chatUser != null;
	}
}
