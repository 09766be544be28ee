/*
 * Builds chat-record queries scoped to one record owner, optionally narrowed to one friend, and
 * runs them through a ContentResolver against the chatRecord URI. Each method adds its conditions,
 * ordering and limit to this same builder, so an instance carries state between calls. A second
 * call on the same instance runs with the first call's filters still in place. Query results come
 * back as ChatRecordCursor, whose readMessage turns each row into a ChatMessage. Write methods
 * build their column values with ChatRecordValues.
 */
package com.evsaza.bestface.db.chatrecord;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.evsaza.bestface.im.ChatMessage;
import com.evsaza.bestface.im.MessageList;
import com.evsaza.provider.CachedColumnCursor;
import com.evsaza.provider.QueryBuilder;
import com.evsaza.utils.Logger;

import java.util.ArrayList;

public class ChatRecordQuery extends QueryBuilder {

	@Override
	protected CachedColumnCursor newCursorWrapper(Cursor cursor) {
		// Query results pass through here, which is what lets the methods below cast them to
		// ChatRecordCursor.
		return wrapCursor(cursor);
	}
	
	public static ChatRecordQuery create(String whosRecord, String withWhom){
		return new ChatRecordQuery(whosRecord, withWhom);
	}
	
	public ChatRecordQuery(String whosRecord, String withWhom){
		whereUserAndFriend(whosRecord, withWhom);
	}
	
	public ChatRecordQuery(String whosRecord){
		whereEquals("whosRecord", whosRecord);
	}

	public int deleteAll(ContentResolver cr) {
		// Deletes every row that matches the constructor's filter: all of one owner's records, or
		// only those exchanged with one friend.
		return delete(cr);
	}
	
	public int deleteByPacketId(ContentResolver cr, String packetId) {
		return wherePacketId(packetId).delete(cr);
	}

	public ChatRecordQuery wherePacketId(String packetId) {
		// and() joins this condition to the owner condition set by either constructor, so only
		// that owner's records can match.
		and().whereEquals("packetID", packetId);
		return this;
	}

	public ChatRecordQuery whereUserAndFriend(String whosRecord, String withWhom) {
		whereEquals("whosRecord", whosRecord)
			.and().whereEquals("friend", withWhom);
		return this;
	}

	@Override
	protected Uri getContentUri() {
		return ChatRecordColumns.contentUri;
	}

	protected ChatRecordCursor wrapCursor(Cursor cursor) {
		return new ChatRecordCursor(cursor);
	}

	/**
     * 修改聊天记录的消息内容
     * 
     * @param cr
     *            ContentResolver
     * @param packetID
     *            修改记录packetID
     * @param msg
     *            消息内容
     * @return 成功更新的条数
     */
	public int updateMessage(ContentResolver cr, String packetID, String msg) {
		wherePacketId(packetID);
		ChatRecordValues crc = new ChatRecordValues();
		crc.setMsg(msg);
		// Only the msg column is sent, so the other columns of the matched rows keep their values.
		return cr.update(getUri(), crc.getContentValues(), getSelection(), getSelectionArgs());
	}

	public ArrayList<ChatMessage> getLatestMsgList(ContentResolver cr, int count) {
		ArrayList<ChatMessage> result = new ArrayList<ChatMessage>();

		this.orderByDesc("sendTime");
		this.limit(count);
		ChatRecordCursor cur = (ChatRecordCursor) query(cr,
				ChatRecordColumns.columns);
		
		if(cur != null){
			while (cur.moveToNext()) {
				ChatMessage msg = cur.readMessage();
				// Rows arrive newest first and each is inserted at the front, so the list ends up
				// oldest first. For example, sendTime 30, 20, 10 read in that order gives [10, 20,
				// 30]. A null cursor yields an empty list.
				result.add(0, msg);
			}
			cur.close();
			Logger.log(getClass(), "====end getLatestMsgList");
		}

		return result;
	}

	public ArrayList<ChatMessage> getLatestMsgListDefault(ContentResolver cr) {
		return getLatestMsgList(cr, 20);
	}

	public MessageList loadMessagePage(ContentResolver cr, int beginTime, MessageList out) {
		return loadMessagePageSized(cr, beginTime, out,
				20);
	}
	
	public MessageList loadMessagePageSized(ContentResolver cr, int beginTime, MessageList out, int pageSize){
		MessageList result;
		if (out == null) {
			// Passing an existing list merges the page into it. New rows are prepended, so an
			// older page lands before the messages already loaded.
			result = new MessageList();
		} else {
			result = out;
		}
		this.orderByDesc("sendTime");
		// A beginTime of 0 means the newest page. Any other value is the number of rows already
		// loaded, and whereBefore asks for the pageSize rows before them.
		if(beginTime == 0){
			this.limit(pageSize);
		} else {
			this.whereBefore("sendTime", pageSize, beginTime);
		}
		ChatRecordCursor cur = (ChatRecordCursor) query(cr,
				ChatRecordColumns.columns);
		if(cur != null){
			while (cur.moveToNext()) {
				ChatMessage msg = cur.readMessage();
				result.list.add(0, msg);
			}
			cur.close();
		}

		return result;
	}

	/**
     * 获取最近的消息
     * 
     * @param cr
     *            ContentResolver
     * @return 消息链表
     */
	public MessageList getLatestMessages(ContentResolver cr) {
		// Gives the same result as loadMessagePage with beginTime 0, but always into a new list.
		MessageList result = new MessageList();

		this.orderByDesc("sendTime");
		this.limit(20);
		ChatRecordCursor cur = (ChatRecordCursor) query(cr,
				ChatRecordColumns.columns);

		if (cur != null) {
			while (cur.moveToNext()) {
				ChatMessage msg = cur.readMessage();
				result.list.add(0, msg);
			}
			cur.close();
		}

		return result;
	}
	
	public boolean hasRecord(ContentResolver cr, String packetId){
		boolean res = false;
		wherePacketId(packetId);
		ChatRecordCursor cur = (ChatRecordCursor) query(cr,
				new String[] {"COUNT(*) as sum"});
		if (cur != null) {
			int size = 0;
			while (cur.moveToNext()) {
				size = cur.getInt(0);
			}
			cur.close();
			long start = System.currentTimeMillis();
			res = size == 0 ? false : true;
			Logger.log(getClass(), "查询消息记录是否存在：" + (size == 0 ? "不存在" : "存在")
					+ " 耗时：" + (System.currentTimeMillis() - start) + "毫秒");
		}
		return res;
	}
	
	/**
     * 获取图片消息
     * 
     * @param cr
     *            ContentResolver
     * @param startTime
     *            消息发送时间
     * @return 消息链表
     */
	public MessageList getImageMessages(ContentResolver cr, long startTime) {
		MessageList result = new MessageList();

		// The comparison is strict, so a row sent exactly at startTime is excluded.
		and().whereLessThan("sendTime", startTime);
		and().whereMatch("msg", "lpprotocol://image/");
		//倒序后数据顺序  
		this.orderByDesc("sendTime");
		this.limit(20);
		ChatRecordCursor cur = (ChatRecordCursor) query(cr, ChatRecordColumns.columns);

		if (cur != null) {
			while (cur.moveToNext()) {
				ChatMessage msg = cur.readMessage();
				// Unlike the other loaders, this one appends rows, so the list stays newest first.
				result.list.add(msg);
			}
			cur.close();
		}
		return result;
	}

	/**
     * 更新记录
     * 
     * @param msg
     *            修改消息
     * @param withWhom
     *            聊天好友
     * @param whosRecord
     *            修改记录所有人
     * @return 成功更新结果，packetID为空时返回-1
     */
	public int updateRecord(ChatMessage msg, String withWhom,
			String whosRecord, ContentResolver cr) {
		ChatRecordValues crv = new ChatRecordValues();
		crv.setUsername(msg.getUser());
		crv.setMsg(msg.getContent());
		crv.setSendTime(msg.getTime());
		crv.setInOrOut(msg.getDirection());
		crv.setType(msg.getState());
		crv.setFriend(withWhom);
		crv.setWhosRecord(whosRecord);
		crv.setImgUrl(msg.getMessageId());
		// The packetID is used only as the match key and is not written into the values, so it
		// stays unchanged. An empty packetID returns -1 without touching the database.
		String packetId = msg.getOwnerId();
		int update;
		if (!TextUtils.isEmpty(packetId)) {
			wherePacketId(packetId);
			update = cr.update(getUri(), crv.getContentValues(), getSelection(), getSelectionArgs());
		} else {
			update = -1;
		}
		return update;
	}

	/** 按好友统计消息条数 */
	public ArrayList<ChatMessage.MessageExtra> getFriendMsgCounts(ContentResolver cr) {
		ArrayList<ChatMessage.MessageExtra> friendMsgCount = new ArrayList<ChatMessage.MessageExtra>();
		long time = System.currentTimeMillis();
		String[] projections = new String[] {
				"count(*)",
				"whosRecord", "friend" };
		// Grouping by friend gives one row per friend, with its message count in column 0, largest
		// count first.
		groupBy("friend");
		orderByDesc("count(*)");
		ChatRecordCursor c = (ChatRecordCursor) query(cr,
				projections);
		if (c != null) {
			while (c.moveToNext()) {
				int count = c.getInt(0);
				String friendJid = c.getString(c
						.getColumnIndex("friend"));
				ChatMessage.MessageExtra entity = new ChatMessage.MessageExtra();
				entity.setKind(count);
				entity.setLabel(friendJid);
				// Rows with no friend, a public_account_ friend or the all_not_chat_message label
				// are read but left out of the returned list.
				if (!TextUtils.isEmpty(friendJid)
						&& !friendJid.startsWith("public_account_")
						&& !friendJid.equals("all_not_chat_message")) {
					friendMsgCount.add(entity);
				}
			}
			c.close();
			long endTime = System.currentTimeMillis();
			Logger.log(getClass(),"查询" + friendMsgCount.size() + "条数据，耗时" + (endTime - time) + "毫秒");
		}
		return friendMsgCount;
	}

	public int updateRecordContent(ContentResolver cr, String packetId, String url, String content) {
		int update = 0;
		wherePacketId(packetId);
		ChatRecordValues crv = new ChatRecordValues();
		crv.setImgUrl(url);
		crv.setMsg(content);
		// Sets both img_url and msg on the rows that match packetId within this query's scope, and
		// returns the number of rows changed.
		update = update(cr, crv.getContentValues());
		return update;
	}
	
	/**
	 * 获取最近的一条欢迎消息
	 * 
	 * @return 欢迎消息，无消息返回null
	 */
	public ChatMessage getWelcomeMessage(ContentResolver cr) {
		
		and().whereMatch("msg", "lpprotocol://welcomeWord/");
		orderByDesc("sendTime");
		limit(1);
		ChatRecordCursor cur = (ChatRecordCursor) query(cr,
				ChatRecordColumns.columns);
		if (cur != null) {
			// Descending sendTime with limit(1) gives at most the newest matching row. The cursor
			// is closed on both branches.
			if (cur.moveToNext()) {
				ChatMessage msg = cur.readMessage();
				cur.close();
				return msg;
			}else {
				cur.close();
			}
		}
		return null;
	}

}
