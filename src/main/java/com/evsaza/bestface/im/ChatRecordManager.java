/*
 * Keeps one app-wide chat-record database, encrypted with SQLCipher and opened with a key that
 * CipherUtil builds from the device UUID, and offers a static routine that clears one
 * conversation. getInstance creates the single manager on first use, and its constructor opens the
 * writable database through the inner helper. The helper creates the table on a fresh install and
 * rebuilds it on a version change. removeChatUser works through other stores (a content resolver,
 * the app's chat-user list and its DB connection) rather than through the database field held
 * here.
 */
package com.evsaza.bestface.im;

import android.content.Context;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.db.chatrecord.ChatRecordQuery;
import com.evsaza.bestface.model.NewChatMessageCount;
import com.evsaza.utils.crypto.CipherUtil;
import com.evsaza.utils.device.DeviceInfo;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ChatRecordManager {
    /**
     * Created once inside getInstance under the class lock, then reused for the life of the
     * process.
     */
    private static ChatRecordManager instance = null;
    private ChatRecordDbHelper dbHelper;

    /**
     * Opened once in the constructor with the cipher key.
     */
    private SQLiteDatabase database;

    /**
     * The placeholders bind the owning account first, then the friend.
     */
    final String WHERE_CLAUSE = "whosRecord = ? and friend = ?";

    @SuppressWarnings("unused")
    private final int PAGE_SIZE = 20, MAX_PAGE_SIZE = PAGE_SIZE;

    private ChatRecordManager(Context context) {
        dbHelper = new ChatRecordDbHelper(context);
        // The helper's constructor has already called SQLiteDatabase.loadLibs, which must run
        // before this call opens or creates the encrypted file with the key.
        database = dbHelper.getWritableDatabase(CipherUtil
                .getDatabaseKey(context, DeviceInfo.getDeviceUuid(context)));
    }

    /**
     * Synchronized so that two threads calling at once cannot build two managers; the context is
     * used only on the first call and ignored afterwards.
     */
    public static synchronized ChatRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatRecordManager(context);
        }
        return instance;
    }

    public ChatRecordDbHelper getDbHelper() {
        return dbHelper;
    }

    public class ChatRecordDbHelper extends SQLiteOpenHelper {

        private ChatRecordDbHelper(Context context) {
            // Opens the file chatRecord_cipher at schema version 4; a database stored at another
            // version is sent through onUpgrade when first opened.
            super(context, "chatRecord_cipher", null, 4);
            SQLiteDatabase.loadLibs(context);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The primary key (packetID, whosRecord) lets one packet be stored once per owning
            // account, and the index serves lookups by owner and friend, newest first.
            final String createSql = "CREATE TABLE  IF NOT EXISTS chatRecord ( packetID text, username text, msg text, sendTime int(64), inOrOut text, type text, friend text, whosRecord text, img_url text, PRIMARY KEY (packetID, whosRecord))";
            db.execSQL(createSql);
            db.execSQL("create index if not exists chatRecord_who_friend_sendTime on chatRecord (whosRecord, friend, sendTime desc);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs for every version change without checking oldVersion: the old table is renamed,
            // the table is created again, rows are copied over and the temporary table is dropped.
            db.execSQL("alter table chatRecord rename to _temp_chatRecord");
            final String createSql = "CREATE TABLE  IF NOT EXISTS chatRecord ( packetID text, username text, msg text, sendTime int(64), inOrOut text, type text, friend text, whosRecord text, img_url text, PRIMARY KEY (packetID, whosRecord))";
            db.execSQL(createSql);
            db.execSQL("create index if not exists chatRecord_who_friend_sendTime on chatRecord (whosRecord, friend, sendTime desc);");
            // Grouping by packetID and whosRecord keeps one row per key, so rows that share a key
            // in the old table cannot break the new primary key during the copy.
            db.execSQL("insert into chatRecord (packetID, username, msg, sendTime, inOrOut, type, friend, whosRecord, img_url) select packetID, username, msg, sendTime, inOrOut, type, friend, whosRecord, img_url from _temp_chatRecord group by packetID, whosRecord");
            db.execSQL("drop table _temp_chatRecord");
        }
    }

    /**
     * If saveChatUser is true, the matching chat user is always deleted; otherwise its preview is
     * cleared, and it is deleted only when it is not pinned to the top group and cancelIfNoRecord
     * is true.
     */
    public static void removeChatUser(Context context, String userName, String myUserName, boolean saveChatUser,
            boolean cancelIfNoRecord) {
        String[] whereBy = { myUserName, userName };
        NewChatMessageCount.saveCount(LPApplicationLike.getUserName(), userName, 0);
        ChatRecordQuery rQuery = new ChatRecordQuery(myUserName, userName);
        // Removes this owner's records with that friend through the content resolver.
        rQuery.deleteAll(context.getContentResolver());
        NewChatMessageCount.saveCount(LPApplicationLike.getUserName(), userName, 0);
        List<ChatUser> chatUserList = LPApplicationLike.getInstance().getChatUserList();
        if (chatUserList != null) {
            // Walks by index so that remove(idx) drops the matching entry by position; the break
            // right after means the shifted list is never read again.
            for (int idx = 0; idx < chatUserList.size(); ++idx) {
                ChatUser chatUser = chatUserList.get(idx);
                if (!userName.equals(chatUser.getUserName())) {
                    continue;
                }
                if (saveChatUser) { // 无论如何都删除
                    LPApplicationLike.getDBConnection().delete(chatUser);
                    chatUserList.remove(idx);
                } else {
                    // Keeps the entry but blanks its last-message preview and recent message list
                    // before writing it back.
                    chatUser.setLastMsgContent("");
                    chatUser.clearLatestMsgList();
                    if (chatUser.isInTopGroup()) {
                        LPApplicationLike.getDBConnection().update(chatUser);
                    } else {
                        if (cancelIfNoRecord) {
                            LPApplicationLike.getDBConnection().delete(
                                    chatUser);
                            chatUserList.remove(idx);
                        } else {
                            LPApplicationLike.getDBConnection().update(chatUser);
                        }
                    }
                }
                break;
            }
            // Fires whenever the list exists, even if no user matched the name.
            LPApplicationLike.getInstance().notifyChatDataChange();
        }
    }

}
