/*
 * Stores individual chat messages per owner and peer in a SQLCipher-encrypted table, opened with a
 * key from CipherUtil and the device UUID. It answers the queries ReplyChatUserDao needs: recent
 * messages, latest message, incoming count and last update times. A single lazily created instance
 * holds one writable database from an open helper, which also copies rows from an older
 * unencrypted database into the encrypted table. Direction is stored as type 0 for incoming and 1
 * for outgoing.
 */
package com.evsaza.bestface.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.utils.crypto.CipherUtil;
import com.evsaza.utils.device.DeviceInfo;
import com.evsaza.utils.file.FileUtils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ReplyRecordDao {

	/** 数据库 */
	private SQLiteDatabase database;

	/** 私有静态ReplyRecordDao实例 */
	private static ReplyRecordDao instance = null;

	/**
	 * 获取ReplyRecordDao实例
	 * 
	 * @return ReplyRecordDao实例
	 */
	public static synchronized ReplyRecordDao getInstance() {
		// Synchronized, so concurrent first calls build one instance; construction opens the
		// database and may run the migration.
		if (instance == null) {
			instance = new ReplyRecordDao();
		}
		return instance;
	}

	/** 数据库建立、版本控制者 */
	private ReplyRecordOpenHelper helper;

	/**
	 * SQLiteOpenHelper.
	 */
	private static class ReplyRecordOpenHelper extends
			SQLiteOpenHelper {

		/**
		 * loadLibs must come before any open, and opening here runs onCreate first, so the target
		 * table exists before rows are copied into it.
		 */
		public ReplyRecordOpenHelper(Context context) {
			super(context, "replyRecord_cipher", null, 2);
			SQLiteDatabase.loadLibs(context);
			SQLiteDatabase db = getWritableDatabase(CipherUtil
					.getDatabaseKey(context, DeviceInfo.getDeviceUuid(context)));
			// 将旧的未加密数据库迁移到加密库
			String sourcePath = "/data/data/com.evsaza.bestface/databases/replyRecord";
			// Migration runs only while the old file exists. Deleting it after a successful copy
			// means later constructions skip this block.
			if (FileUtils.exists(sourcePath)) {
				boolean copied = false;
				try {
					db.execSQL("attach database '" + sourcePath
							+ "' as sourceLib key '';");
					// select * copies every column by position, so the old table must have the
					// same columns in the same order, including _id.
					db.execSQL("insert into replyRecord_cipher select * from sourceLib.replyRecord;");
					copied = true;
				} catch (SQLiteException e) {
					e.printStackTrace();
				} finally {
					// Detaching in finally keeps a failed copy from leaving the old file attached
					// to the connection.
					db.rawExecSQL("detach database sourceLib;");
				}
				// A failed copy keeps the old file, so the next construction tries again.
				if (copied) {
					LPApplicationLike.getContext().deleteDatabase("replyRecord");
				}
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 会话表
			db.execSQL("CREATE TABLE  IF NOT EXISTS replyRecord_cipher( _id INTEGER PRIMARY KEY AUTOINCREMENT, owner text , friend text, type int, msg text, updatetime text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

	/**
	 * 构造方法.
	 */
	public ReplyRecordDao() {
		// The database is opened with the same key as inside the helper's constructor, and this
		// connection serves every query below.
		helper = new ReplyRecordOpenHelper(LPApplicationLike
				.getContext());
		database = helper
				.getWritableDatabase(CipherUtil.getDatabaseKey(
						LPApplicationLike.getContext(),
						DeviceInfo.getDeviceUuid(LPApplicationLike
								.getContext())));
	}

	/**
	 * 新增回复记录
	 * 
	 * @param chatMsg
	 *            消息
	 * @param peerUsername
	 *            对方用户的用户名
	 * @param ownerUsername
	 *            用户名
	 */
	public long addReply(ChatMessage chatMsg, String peerUsername,
			String ownerUsername) {
		// 1、使用ContentValues以键值对的形式存放数据
		ContentValues cv = new ContentValues();
		cv.put("owner", ownerUsername);
		cv.put("msg", chatMsg.getContent());
		// Any direction other than IN is stored as outgoing type 1; a null direction throws a
		// NullPointerException.
		int myType = 1;
		String direction = chatMsg.getDirection();
		if (direction.equals("IN")) {
			myType = 0;
		}
		cv.put("type", myType);
		cv.put("friend", peerUsername);
		// Epoch milliseconds, returned as text by getLastPeerUpdateTime and getLastUpdateTime.
		cv.put("updatetime", System.currentTimeMillis());
		// 2、调用insert()方法添加数据
		return database.insert("replyRecord_cipher", "_id", cv);
	}

	/**
	 * 删除回复
	 * 
	 * @param peerUsername
	 *            对方用户的用户名
	 * @param ownerUsername
	 *            用户名
	 */
	public void deleteReplies(String peerUsername, String ownerUsername) {
		String sql = "owner = ? and friend = ?";
		String[] args = { ownerUsername, peerUsername };
		// Removes every message between the owner and this peer in both directions.
		database.delete("replyRecord_cipher", sql, args);
	}

	/**
	 * 获取最近的三条回复
	 * 
	 * @param peerUsername
	 *            下限用户的用户名
	 * @param ownerUsername
	 *            用户名
	 * @return 用户最近回复集合
	 */
	public MessageList getRecentReplies(String peerUsername,
			String ownerUsername) {
		MessageList recentChatMsgList = new MessageList();
		// Reads the three newest rows by _id descending, and inserting each at index 0 restores
		// oldest-first order: ids 9, 8, 7 end up as 7, 8, 9.
		String sql = "select msg, type from replyRecord_cipher where " + "owner = ? and friend = ?"
				+ " order by _id DESC LIMIT 3";
		String[] args = { ownerUsername, peerUsername };
		Cursor cursor = database.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			ChatMessage msgTemplate = new ChatMessage();
			msgTemplate.setContent(cursor.getString(0));
			String dir = "OUT";
			if (cursor.getInt(1) == 0) {
				dir = "IN";
			}
			msgTemplate.setDirection(dir);
			recentChatMsgList.list.add(0, msgTemplate);
		}
		cursor.close();
		return recentChatMsgList;
	}

	public String getLatestMessage(String peerUsername, String ownerUsername) {
		// 1、创建一个cursor对象
		String sql = "select msg from replyRecord_cipher where " + "owner = ? and friend = ?"
				+ " order by _id desc LIMIT 1 ";
		String[] args = { ownerUsername, peerUsername };
		Cursor cursor = database.rawQuery(sql, args);
		// 2、遍历该cursor对象
		String content = null;
		// Returns null when the pair has no records.
		while (cursor.moveToNext()) {
			content = cursor.getString(0);
		}
		cursor.close();
		return content;
	}

	public int countPeerReplies(String peerUsername, String ownerUsername) {
		// Counts only incoming rows (type 0), and count(msg) skips rows whose msg is null.
		String sql = "select count(msg) as allcount from replyRecord_cipher " + "where owner = ? and friend = ?"
				+ " and type = 0";
		String[] args = { ownerUsername, peerUsername };
		Cursor cursor = database.rawQuery(sql, args);
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * 获取与该用户最后的更新时间
	 * 
	 * @param peerUsername
	 *            下限用户的用户名
	 * @param ownerUsername
	 *            用户名
	 * @return 与该用户最后的更新时间
	 */
	public String getLastPeerUpdateTime(String peerUsername, String ownerUsername) {
		// 1、创建一个cursor对象
		String sql = "select updatetime from replyRecord_cipher where " + "owner = ? and friend = ?"
				+ " and type = 0 order by _id DESC LIMIT 1";
		String[] args = { ownerUsername, peerUsername };
		Cursor cursor = database.rawQuery(sql, args);
		// 2、遍历该cursor对象
		String updatetime = String.valueOf(System.currentTimeMillis());
		while (cursor.moveToNext()) {
			updatetime = cursor.getString(0);
		}
		cursor.close();
		return updatetime;
	}

	/**
	 * 获取与该用户最后的更新时间
	 * 
	 * @param peerUsername
	 *            下限用户的用户名
	 * @param ownerUsername
	 *            用户名
	 * @return 与该用户最后的更新时间
	 */
	public String getLastUpdateTime(String peerUsername, String ownerUsername) {
		// 1、创建一个cursor对象
		String sql = "select updatetime from replyRecord_cipher where " + "owner = ? and friend = ?"
				+ " order by _id DESC LIMIT 1";
		String[] args = { ownerUsername, peerUsername };
		Cursor cursor = database.rawQuery(sql, args);
		// 2、遍历该cursor对象
		String updatetime = String.valueOf(System.currentTimeMillis());
		while (cursor.moveToNext()) {
			updatetime = cursor.getString(0);
		}
		cursor.close();
		return updatetime;
	}
}
