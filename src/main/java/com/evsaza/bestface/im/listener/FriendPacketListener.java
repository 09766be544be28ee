/*
 * Turns incoming Smack Friend packets into app broadcasts and notifications. processPacket drops
 * packets that carry an error and routes the rest by tag: "friend" goes to handleFriend and
 * "follower" goes to handleFollower, and each switches on a numeric type string. Friend type 0
 * starts an asynchronous info fetch, and its FriendInfoCallback later calls
 * notifyNewFriendRequest. The other handled types broadcast at once through the stored context.
 */
package com.evsaza.bestface.im.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.ReplyChatUserDao;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.utils.LogUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Friend;
import org.jivesoftware.smack.packet.Packet;

public class FriendPacketListener implements PacketListener {
	Context context;

	public FriendPacketListener(Context context) {
		this.context = context;
	}

	@Override
	public void processPacket(Packet packet) {
		if (packet.getError() != null) {
			return;
		}
		if (packet instanceof Friend) {
			Friend friend = (Friend) packet;
			String type = friend.getFriendType();
			String fromUserName = friend.getFrom();
			String groupId = friend.getGroupId();
			
			if (friend.getTag().equals("friend"))
				handleFriend(type, fromUserName, groupId);
			else if (friend.getTag().equals("follower"))
				handleFollower(type, fromUserName);
		}
	}
	
	private void handleFriend(String type, String fromUserName, String groupId){

		LogUtils.debug(getClass(), "Friend" + " type: " + type + "fromUserName : " + fromUserName + " groupId  :" + groupId);
		
		if (!TextUtils.isEmpty(type)) {
			// The type must parse as an int, or parseInt throws NumberFormatException. For
			// example, "2" sends the frienddeleted broadcast, and values outside 0 to 2 are
			// ignored.
			switch (Integer.parseInt(type)) {
			case 0:
				fetchFriendInfo(fromUserName);
				break;
			case 1:
				sendNewConfirmedFriendBroadcast(fromUserName, groupId);
				break;
			case 2:
				sendFriendDeletedBroadcast(fromUserName);
				break;
			}
		}
		
	}
	
	private void handleFollower(String type, String userName){
		if (!TextUtils.isEmpty(type)) {
			// Only type 1 sends a broadcast, and a non-numeric type throws just as it does in
			// handleFriend.
			switch (Integer.parseInt(type)) {
			case 1:
				sendAddFollowerBroadcast(userName);
				break;
			}
		}
	}

	private void sendAddFollowerBroadcast(String userName){
		Intent broadcast = new Intent("com.evsaza.bestface.im.addfollower");
		broadcast.putExtra("username", userName);
		context.sendBroadcast(broadcast);
	}
	
	private void sendFriendDeletedBroadcast(String userName){
		Intent broadcast = new Intent("com.evsaza.bestface.im.frienddeleted");
		broadcast.putExtra("username", userName);
		context.sendBroadcast(broadcast);
	}
	
	private void sendNewConfirmedFriendBroadcast(String userName, String groupId){
		Intent broadcast = new Intent("com.evsaza.bestface.im.newconfirmedfriend");
		broadcast.putExtra("username", userName);
		// groupId is added as a long extra only when it is non-empty, so receivers may find it
		// absent. A non-numeric value makes Long.parseLong throw.
		if(!TextUtils.isEmpty(groupId))
		broadcast.putExtra("groupId", Long.parseLong(groupId));
		context.sendBroadcast(broadcast);
	}
	
	private void fetchFriendInfo(String userName){
		// This returns at once, and the notification follows only when the callback fires.
		FriendInfoFetcher.getFriendInfo(userName,
				new FriendInfoCallback(this, userName), false);
	}

	/**
	 * Package-private so FriendInfoCallback can call it. displayName appears only in the
	 * notification text, while userName goes into both broadcasts and the ReplyChatUserDao update.
	 */
	void notifyNewFriendRequest(Context context, String displayName,
			String userName) {
		ReplyChatUserDao.updateReplyChatUser(userName, 0);

		Intent intent = new Intent("com.evsaza.bestface.im.newfriend");
		intent.putExtra("isFriendReq", true);
		intent.putExtra("userNameNewFriend", userName);
		context.sendBroadcast(intent);

		// A second broadcast under another action carries the same user, but without the
		// isFriendReq flag.
		intent = new Intent("com.evsaza.bestface.new.friend");
		intent.putExtra("userNameNewFriend", userName);
		context.sendBroadcast(intent);

		AppUtils.showActionNotification(context, "你有新的好友请求",
				"你有新的好友请求", displayName + "请求添加你为好友");

		AppUtils.playChatNotificationAlert(context);
	}

}
