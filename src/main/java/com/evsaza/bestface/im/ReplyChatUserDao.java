/*
 * Keeps per-peer reply chat records, stored through the app's ORM connection and keyed by owner
 * and peer user name, in step with the in-memory apply-friend list. The update and refresh methods
 * first move the peer's item to the front of that list when running in the main process. They then
 * load or create the stored ReplyChatUser, recompute its new-message count, incoming-message count
 * and last message time from NewReplyMessageCount and ReplyRecordDao, and save it. Wherever the
 * owner name is resolved, an empty logged-in user name falls back to the global IM current user.
 */
package com.evsaza.bestface.im;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.model.NewReplyMessageCount;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;

import java.util.ArrayList;

public class ReplyChatUserDao {

	/**
	 * Records a type change for one peer. Type 4 never creates a list item, only retypes an
	 * existing one, and type 5 sets marked on the list item and flower on the stored record.
	 */
	public static void updateReplyChatUser(final String peername, int type) {
		if (!TextUtils.isEmpty(peername)) {
			// Only the main process touches the shared list; other processes go straight to the
			// database update.
			if (AppUtils.isMainProcess()) {
				ApplyFriendItem item = null;
				for (ApplyFriendItem candidate : LPApplicationLike
						.getInstance().getApplyFriendList()) {
					if (peername.equals(candidate.getUserName())) {
						item = candidate;
						break;
					}
				}
				if (item == null) {
					if (type == 4) {
						return;
					}
					item = new ApplyFriendItem();
					item.setUserName(peername);
				} else {
					// Removing and then inserting at index 0 moves the peer to the front without
					// leaving a duplicate entry.
					LPApplicationLike.getInstance()
							.getApplyFriendList().remove(item);
				}
				item.setType(type);
				item.setMarked(type == 5);
				LPApplicationLike.getInstance()
						.getApplyFriendList().add(0, item);
			}
			String ownerUsername = LPApplicationLike.getUserName();
			if (TextUtils.isEmpty(ownerUsername)) {
				ownerUsername = GlobalSettings.getGlobalSettings()
						.getImCurrUser();
			}
			QueryBuilder<ReplyChatUser> userQB = new QueryBuilder<ReplyChatUser>(
					ReplyChatUser.class).where(
					"_owner_username=? and _username=?", ownerUsername,
					peername);
			ArrayList<ReplyChatUser> replyChatUserList = LPApplicationLike
					.getDBConnection().query(userQB);
			ReplyChatUser chatUser;
			// Only an exact single match is reused; zero or several matches lead to a fresh record
			// for the pair.
			if(replyChatUserList != null && replyChatUserList.size() == 1) {
				chatUser = replyChatUserList.get(0);
			} else {
				chatUser = new ReplyChatUser();
				chatUser.setUserName(peername);
				chatUser.setOwnerUserName(ownerUsername);
				chatUser.setLastMsgTime(String.valueOf(System.currentTimeMillis()));
			}
			if (type == 5) {
				chatUser.setFlower(true);
			}
			// The peer's latest incoming record time, or the current time when the peer has sent
			// nothing.
			String lastMsgTime = ReplyRecordDao.getInstance()
					.getLastPeerUpdateTime(peername, ownerUsername);
			// Must run before setType below, because it compares against the previous type; for
			// example, stored type 2 and new type 5 make the last message time now.
			if (type != chatUser.getType()) {
				// 类型变化时以当前时间作为最后消息时间
				lastMsgTime = String.valueOf(System.currentTimeMillis());
			}
			chatUser.setType(type);
			int newMsgCount = NewReplyMessageCount.getCount(ownerUsername, peername);
			int peerMsgCount = ReplyRecordDao
					.getInstance().countPeerReplies(peername,
							ownerUsername);
			chatUser.setLastMsgTime(lastMsgTime);
			chatUser.setNewMsgCount(newMsgCount);
			chatUser.setPeerMsgCount(peerMsgCount);
			LPApplicationLike.getDBConnection().save(chatUser);
		}
	}

	/**
	 * Moves the peer to the front and recomputes counts and time without changing the stored type;
	 * only a newly created list item or record gets type 4.
	 */
	public static void refreshReplyChatUser(final String peername) {
		if (!TextUtils.isEmpty(peername)) {
			if (AppUtils.isMainProcess()) {
				ApplyFriendItem item = null;
				for (ApplyFriendItem candidate : LPApplicationLike
						.getInstance().getApplyFriendList()) {
					if (peername.equals(candidate.getUserName())) {
						item = candidate;
						break;
					}
				}
				if (item == null) {
					item = new ApplyFriendItem();
					item.setUserName(peername);
					item.setType(4);
				} else {
					LPApplicationLike.getInstance()
							.getApplyFriendList().remove(item);
				}
				LPApplicationLike.getInstance()
						.getApplyFriendList().add(0, item);
			}
			String ownerUsername = LPApplicationLike.getUserName();
			if (TextUtils.isEmpty(ownerUsername)) {
				ownerUsername = GlobalSettings.getGlobalSettings()
						.getImCurrUser();
			}
			QueryBuilder<ReplyChatUser> userQB = new QueryBuilder<ReplyChatUser>(
					ReplyChatUser.class).where(
					"_owner_username=? and _username=?", ownerUsername,
					peername);
			ArrayList<ReplyChatUser> replyChatUserList = LPApplicationLike
					.getDBConnection().query(userQB);
			ReplyChatUser chatUser;
			if(replyChatUserList != null && replyChatUserList.size() == 1) {
				chatUser = replyChatUserList.get(0);
			} else {
				chatUser = new ReplyChatUser();
				chatUser.setUserName(peername);
				chatUser.setOwnerUserName(ownerUsername);
				chatUser.setType(4);
			}
			int newMsgCount = NewReplyMessageCount.getCount(ownerUsername, peername);
			int peerMsgCount = ReplyRecordDao
					.getInstance().countPeerReplies(peername,
							ownerUsername);
			// Unlike updateReplyChatUser, this takes the latest record in either direction, or now
			// when none exists.
			String lastMsgTime = ReplyRecordDao
					.getInstance().getLastUpdateTime(peername,
							ownerUsername);
			chatUser.setNewMsgCount(newMsgCount);
			chatUser.setPeerMsgCount(peerMsgCount);
			chatUser.setLastMsgTime(lastMsgTime);
			LPApplicationLike.getDBConnection().save(chatUser);
		}
	}

	/**
	 * An empty logged-in name is resolved later by the fallback in queryReplyChatUser.
	 */
	public static ReplyChatUser getReplyChatUser(String peername) {
		String ownerUsername = LPApplicationLike.getUserName();
		return queryReplyChatUser(ownerUsername, peername);
	}
	
	/**
	 * Returns the first match, or null when peername is empty or nothing matches; unlike the
	 * update methods it accepts several matches.
	 */
	public static ReplyChatUser queryReplyChatUser(String ownerUsername, String peername) {
		if (!TextUtils.isEmpty(peername)) {
			if (TextUtils.isEmpty(ownerUsername)) {
				ownerUsername = LPApplicationLike.getUserName();
			}
			if (TextUtils.isEmpty(ownerUsername))
				ownerUsername = GlobalSettings.getGlobalSettings()
						.getImCurrUser();
			QueryBuilder<ReplyChatUser> userQB = new QueryBuilder<ReplyChatUser>(
					ReplyChatUser.class).where(
					"_owner_username=? and _username=?", ownerUsername,
					peername);
			ArrayList<ReplyChatUser> replyChatUserList = LPApplicationLike
					.getDBConnection().query(userQB);
			if (replyChatUserList != null && replyChatUserList.size() > 0) {
				return replyChatUserList.get(0);
			}
		}
		return null;
	}

	public static ArrayList<ReplyChatUser> listReplyChatUsers() {
		String ownerUsername = LPApplicationLike.getUserName();
		if (TextUtils.isEmpty(ownerUsername))
			ownerUsername = GlobalSettings.getGlobalSettings()
					.getImCurrUser();
		QueryBuilder<ReplyChatUser> userQB = new QueryBuilder<ReplyChatUser>(
				ReplyChatUser.class).where("_owner_username=? order by _last_msg_time DESC", ownerUsername);
		return LPApplicationLike.getDBConnection().query(
				userQB);
	}

	/**
	 * Counts this owner's records whose last message time is later than the last-read time kept in
	 * PrefsStore; a null query result counts as 0.
	 */
	public static int countNewReplyChatUsers(Context context) {
		String ownerUsername = LPApplicationLike.getUserName();
		if (TextUtils.isEmpty(ownerUsername))
			ownerUsername = GlobalSettings.getGlobalSettings()
					.getImCurrUser();
		long lastTimeReadNewFriend = PrefsStore.getLastTimeReadNewFriend(context);
		QueryBuilder<ReplyChatUser> userQB = new QueryBuilder<ReplyChatUser>(
				ReplyChatUser.class).where("_owner_username=? and _last_msg_time>?", ownerUsername, lastTimeReadNewFriend);
		ArrayList<ReplyChatUser> list = LPApplicationLike
				.getDBConnection().query(
				userQB);
		if(list == null) {
			return 0;
		}
		return list.size();
	}

	public static void resetReplyChatUserType(String peername) {
		if (!TextUtils.isEmpty(peername)) {
			String ownerUsername = LPApplicationLike.getUserName();
			if (TextUtils.isEmpty(ownerUsername))
				ownerUsername = GlobalSettings.getGlobalSettings()
						.getImCurrUser();
			QueryBuilder<ReplyChatUser> userQB = new QueryBuilder<ReplyChatUser>(
					ReplyChatUser.class).where(
					"_owner_username=? and _username=?", ownerUsername,
					peername);
			ArrayList<ReplyChatUser> replyChatUserList = LPApplicationLike
					.getDBConnection().query(
							userQB);
			// Nothing changes unless exactly one record matches the pair.
			if (replyChatUserList != null && replyChatUserList.size() == 1) {
				ReplyChatUser replyChatUser = replyChatUserList.get(0);
				// Types 2 and 3 both become 4; any other type is saved back unchanged.
				if (replyChatUser.getType() == 2) {
					replyChatUser.setType(4);
				} else if(replyChatUser.getType() == 3){
					replyChatUser.setType(4);
				}
				LPApplicationLike.getDBConnection().save(replyChatUser);
			}

		}
	}

	/**
	 * Removes only the stored record, and only when exactly one matches; the in-memory
	 * apply-friend list keeps its item.
	 */
	public static void deleteReplyChatUser(String peername) {
		if (!TextUtils.isEmpty(peername)) {
			String ownerUsername = LPApplicationLike.getUserName();
			if (TextUtils.isEmpty(ownerUsername))
				ownerUsername = GlobalSettings.getGlobalSettings()
						.getImCurrUser();
			QueryBuilder<ReplyChatUser> userQB = new QueryBuilder<ReplyChatUser>(
					ReplyChatUser.class).where(
					"_owner_username=? and _username=?", ownerUsername,
					peername);
			ArrayList<ReplyChatUser> replyChatUserList = LPApplicationLike
					.getDBConnection().query(
							userQB);
			if (replyChatUserList != null && replyChatUserList.size() == 1) {
				ReplyChatUser replyChatUser = replyChatUserList.get(0);
				LPApplicationLike.getDBConnection().delete(replyChatUser);
			}
		}
	}
	
}
