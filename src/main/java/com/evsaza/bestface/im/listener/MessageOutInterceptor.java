/*
 * Records outgoing chat messages locally before they are sent. It skips messages with no body or
 * with group markup, takes the peer's username from the recipient address, rewrites @-mentions,
 * and wraps the result as an OUT ChatMessage whose owner ID is the packet ID. Friend-request
 * messages go to the reply-record store. Other messages update or insert a chat record and are
 * broadcast, but group-introduce links are neither stored nor broadcast.
 */
package com.evsaza.bestface.im.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.db.chatrecord.ChatRecordValues;
import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.im.ReplyRecordDao;
import com.evsaza.bestface.im.XmppChatHelper;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.model.SavedAccount;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class MessageOutInterceptor implements PacketInterceptor {

	private Context context;
	private String username;

	public MessageOutInterceptor(Context context, String username) {
		this.context = context;
		this.username = username;
	}

	@Override
	public void interceptPacket(Packet packet) {
		// Any packet that is not a Message would throw ClassCastException here.
		Message msg = (Message) packet;
		String content = msg.getBody();

		if (content == null)
			return;
		if (content.contains("<ofGroup>")) {
			return;
		}

		// Lowercases the recipient and drops any resource after the slash, so "Bob@host/phone"
		// becomes "bob@host" before stripDomain.
		String to = msg.getTo().toLowerCase();
		if (to.contains("/"))
			to = to.substring(0, to.indexOf("/"));
		String chatWithUserName = XmppChatHelper.stripDomain(to);

		String checkAtMentions = AppUtils.replaceAtMentions(context,
				chatWithUserName, content);

		ChatMessage upMessage = new ChatMessage(ConnectionManager.getUserName(), checkAtMentions, System.currentTimeMillis(), "OUT", 0);

		upMessage.setOwnerId(packet.getPacketID());
		content = checkAtMentions;
		if (content.contains("<添加好友请求>")) {

			// Everything from the last marker onward is cut, so "hi<添加好友请求>" is saved as "hi".
			int start = content.lastIndexOf("<添加好友请求>");
			String newContent = content.substring(0, start);
			upMessage.setContent(newContent);

			ReplyRecordDao.getInstance().addReply(upMessage,
					chatWithUserName, username);

		} else if (!content.contains("lpprotocol://groupIntroduce/")) {
			// A group-broadcast packet may already have a record with this owner ID, so that
			// record is updated if it is found and a new one is inserted otherwise. Other messages
			// only call updateRecord.
			if (packet.getPacketID().contains("groupBroadcast_")) {
				if(ChatRecordQuery.create(username, chatWithUserName)
						.hasRecord(context.getContentResolver(), upMessage.getOwnerId()))
						ChatRecordQuery.create(username,
						chatWithUserName).updateRecord(
						upMessage, chatWithUserName, username, context.getContentResolver())
						;
				else
					new ChatRecordValues(
							upMessage, username, chatWithUserName)
							.insertRecord(context.getContentResolver());

			} else {
				ChatRecordQuery.create(username, chatWithUserName)
						.updateRecord(upMessage, chatWithUserName, username, context.getContentResolver());
				// Tip-protocol content also saves the peer as new group info for this account.
				if (upMessage.getContent().startsWith(
						"lpprotocol://tip/")) {
					SavedAccount.saveUserAddNewGroupInfo(username,
							chatWithUserName);
				}
			}

			Intent intent = new Intent("com.evsaza.bestface.im.message.action");
			intent.setData(Uri.parse("xmpp://" + chatWithUserName));
			intent.putExtra("upMessage", upMessage);
			context.sendBroadcast(intent);
		}

	}

}
