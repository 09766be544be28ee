/*
 * Opens an SQLCipher-encrypted database through SQLiteOpenHelper and, if an older unencrypted
 * lp.db is found, moves its rows into the encrypted database while the helper is being
 * constructed. The constructor loads the native libraries and opens the encrypted database with
 * the given password, which creates every target table on first use. It then attaches lp.db under
 * the schema name old and copies each recognised table with INSERT OR IGNORE inside a single
 * transaction. The old file is deleted only after the copy commits, so a failed run is tried again
 * on the next construction. Version upgrades are not handled here; they are passed to the
 * OnUpdateListener given to the constructor.
 */
package com.litesuits.orm.db.assit;

import android.content.Context;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper 辅助类
 *
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Receives version upgrades from onUpgrade. It may be null, and then an upgrade changes
	 * nothing in the schema.
	 */
	private OnUpdateListener onUpdateListener;

	/**
	 * The password is used only here, to open the database for the copy. When no lp.db exists,
	 * construction does nothing beyond the superclass setup and loading the libraries, and no
	 * database is opened until a caller asks for one.
	 */
	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			OnUpdateListener onUpdateListener, String password) {
		super(context, name, factory, version);
		// Loads the SQLCipher native libraries. This has to happen before getWritableDatabase
		// below, which is the first call in this class that reaches the native code.
		SQLiteDatabase.loadLibs(context);
		this.onUpdateListener = onUpdateListener;

		// Only migrate when the old unencrypted lp.db is present
		boolean isCopy = false;
		// An exception from the existence check is treated the same as a missing file, so
		// construction skips the copy instead of failing.
		try {
			File f = new File("/data/data/com.evsaza.bestface/databases/lp.db");
			if (f.exists()) {
				isCopy = true;
			}
		} catch (Exception e) {
		}
		if (!isCopy) {
			return;
		}

		// Opening the database here runs onCreate when the file is new, so every table named in
		// the branches below exists before rows are inserted. If the stored version is older,
		// onUpgrade runs first. The helper keeps this connection open for later callers.
		SQLiteDatabase sqlo = getWritableDatabase(password);

		Cursor c = null;
		try {
			// Attach the old database and copy each known table into the encrypted one
			sqlo.execSQL("attach database '/data/data/com.evsaza.bestface/databases/lp.db' as old key '';");
			// Lists every table in the attached file. A name that matches none of the branches
			// below, such as sqlite_sequence, is skipped without copying anything.
			c = sqlo.rawQuery("select name from old.sqlite_master where type='table';", null);
			// One transaction for every table: a failed copy leaves none copied, so the copy that
			// runs again from the kept lp.db adds no row twice.
			sqlo.beginTransaction();
			// Each row of the cursor is one old table name, and each name selects at most one
			// branch, so every table is copied at most once per run.
			while (c.moveToNext()) {
				String tableName = c.getString(0);
				// _userName is the primary key, so OR IGNORE skips an old row whose user name is
				// already in the encrypted table instead of failing the whole statement. For
				// example, user "a" is stored only once even if both databases hold it.
				if (tableName.equals("com_evsaza_bestface_fetcher_FriendInfo")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_userName,_cardPictureUrl,_circlePictureUrl,_company,_userInfoJson,_groupIdsNickNameJson,_groupMembersImg,sortSpelling,_profileUrl,_position,_nickName,_userId,_prestigeAmount,_certify,_isUpgradeGroup,disableSendMsg,_commonFriendNum)select _userName,_cardPictureUrl,_circlePictureUrl,_company,_userInfoJson,_groupIdsNickNameJson,_groupMembersImg,sortSpelling,_profileUrl,_position,_nickName,_userId,_prestigeAmount,_certify,_isUpgradeGroup,disableSendMsg,_commonFriendNum from old."
							+ tableName + ";");
				} else if (tableName.equals("apply_for_proup_message")) {
					// _id is left out of the column list, so AUTOINCREMENT gives each copied row a
					// new id, and every old row is added again on each run. Only the single
					// transaction and the later deletion of lp.db stop repeats. An old row with
					// null in a NOT NULL column is dropped by OR IGNORE rather than aborting the
					// copy.
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_group_id,_group_name,_reason,_image_group_profile,_image_profile,_person_user_name,_person_nick_name,_group_type,_revert_type,_username,_isnew,_receive,_type) select _group_id,_group_name,_reason,_image_group_profile,_image_profile,_person_user_name,_person_nick_name,_group_type,_revert_type,_username,_isnew,_receive,_type from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_im_ChatUser")) {
					// The old _id text key is copied as it is, so chat entries keep their ids. The
					// source table is written out in full, which is the same name as tableName in
					// this branch. A listed column that the old table lacks raises
					// SQLiteException, and then every table is rolled back.
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_id,_draft,_username,_owner_username,_last_msg_content,_is_disable_sendmsg,_draft_time,_last_in_top_date,_last_msg_date,_in_top_group,_last_msg_type,_has_receiver_facevaluce,_new_msg_count,_hasAtMe,_is_group_broadcast) select _id,_draft,_username,_owner_username,_last_msg_content,_is_disable_sendmsg,_draft_time,_last_in_top_date,_last_msg_date,_in_top_group,_last_msg_type,_has_receiver_facevaluce,_new_msg_count,_hasAtMe,_is_group_broadcast from old.com_evsaza_bestface_im_ChatUser;");
				} else if (tableName.equals("com_evsaza_bestface_im_ContactInfoComponent")) {
					// Keyed by _owner_username, so each owner ends up with one row; an owner
					// already present is skipped by OR IGNORE.
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_owner_username,_contact_info) select _owner_username,_contact_info from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_im_IMFriendSettings")) {
					// The _id is regenerated as in the branch for apply_for_proup_message, so
					// copying this table a second time would add a second copy of every setting.
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_friendUserMark,_friendUserName,_ownerUserName,_silentNotify) select _friendUserMark,_friendUserName,_ownerUserName,_silentNotify from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_im_ReplyChatUser")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_id,_username,_last_msg_time,_owner_username,_new_msg_count,_peer_msg_count,_type,_is_read) select _id,_username,_last_msg_time,_owner_username,_new_msg_count,_peer_msg_count,_type,_is_read from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_model_BaseUserInfo")) {
					// Copies the three list columns as whatever bytes lp.db holds, with no
					// conversion; onCreate declares them BLOB.
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_username,clientGroupList,friendGroupList,friendList) select _username,clientGroupList,friendGroupList,friendList from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_model_Favorite")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_author_name,_author_profile,_desc,_username,_group_id,_title,_imgurl,_link,_favoriteId,_time,_type,_multi_chat) select _author_name,_author_profile,_desc,_username,_group_id,_title,_imgurl,_link,_favoriteId,_time,_type,_multi_chat from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_model_GlobalSettings")) {
					// _static_id is copied, so the settings row keeps its key, and a key that
					// already exists in the encrypted table is kept as it is.
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_static_id,shualianNaviJSON,imCurrUser) select _static_id,shualianNaviJSON,imCurrUser from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_model_NewChatMessageCount")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_friendUserName,_userName,_newMessageCount) select _friendUserName,_userName,_newMessageCount from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_model_SavedAccount")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_accountName,TAG,_defaultAddFriendText,_userAllGroup,_usingDefaultAddFriendText,_defaultShopPosition) select _accountName,TAG,_defaultAddFriendText,_userAllGroup,_usingDefaultAddFriendText,_defaultShopPosition from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_push_model_BusinessCircleMessage")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_circleMsgContent,_commentContent,_senderName,_headImgUrl,_imageMsgUrl,_receiveName,_createTime,_circleMsgId,_username,_isnew,_receive,_type) select _circleMsgContent,_commentContent,_senderName,_headImgUrl,_imageMsgUrl,_receiveName,_createTime,_circleMsgId,_username,_isnew,_receive,_type from old."
							+ tableName + ";");
				} else if (tableName.equals("cullingmessage")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_content_json,_subtitle,_title,_time,_username,_isnew,_receive,_type) select _content_json,_subtitle,_title,_time,_username,_isnew,_receive,_type from old."
							+ tableName + ";");
				} else if (tableName.equals("interface_cache_data")) {
					// Keyed by COL_USERNAME, so each user's cached data is copied once. The old
					// table must have all sixteen listed columns, or the copy fails and rolls
					// back.
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(COL_USERNAME,_bind_phone,card_case_list,_user_prestige,_shop_order_overview_list,_is_shop_info,_my_facevaluce_data,_is_used_coupon,_is_used_recommend_good,_is_login_init_info,my_certify_info,is_set_pay_password,_is_p_recruit,is_bind_bank_card,_is_bf_recruit,_current_available_facevaluces) select COL_USERNAME,_bind_phone,card_case_list,_user_prestige,_shop_order_overview_list,_is_shop_info,_my_facevaluce_data,_is_used_coupon,_is_used_recommend_good,_is_login_init_info,my_certify_info,is_set_pay_password,_is_p_recruit,is_bind_bank_card,_is_bf_recruit,_current_available_facevaluces from old."
							+ tableName + ";");
				} else if (tableName.equals("official_announcement_message")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_content,_link,_title,_time,_username,_isnew,_receive,_type) select _content,_link,_title,_time,_username,_isnew,_receive,_type from old."
							+ tableName + ";");
				} else if (tableName.equals("productmessage")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_productname,_goodId,_executiontype,_username,_isnew,_receive,_type) select _productname,_goodId,_executiontype,_username,_isnew,_receive,_type from old."
							+ tableName + ";");
				} else if (tableName.equals("reservemessage")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(address,buyer_name,goods,note,order_num,title,phone,pic_url,shop_num,shop_name,time,shop_type,_orderstatus,type,_username,_isnew,_receive,_type) select address,buyer_name,goods,note,order_num,title,phone,pic_url,shop_num,shop_name,time,shop_type,_orderstatus,type,_username,_isnew,_receive,_type from old."
							+ tableName + ";");
				} else if (tableName.equals("system_message")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_content,_from,_link,_title,_username,_isnew,_receive,_type) select _content,_from,_link,_title,_username,_isnew,_receive,_type from old."
							+ tableName + ";");
				} else if (tableName.equals("trademessage")) {
					// trademessage has the widest column list; any listed column missing from the
					// old table fails the whole copy.
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(content,_title,subTitle,_ordernum,_shopNo,pic_url,product_name,_shopName,role,quantity,_orderstatus,_shoptype,_sourcetype,subOrderType,isPopularize,isAbleOperate,_username,_isnew,_receive,_type) select content,_title,subTitle,_ordernum,_shopNo,pic_url,product_name,_shopName,role,quantity,_orderstatus,_shoptype,_sourcetype,subOrderType,isPopularize,isAbleOperate,_username,_isnew,_receive,_type from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_model_MultiChatDetail")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_groupId,_groupMembersJSON) select _groupId,_groupMembersJSON from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_im_ContactsComponent")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_owner_username,_contact_info) select _owner_username,_contact_info from old."
							+ tableName + ";");
				} else if (tableName.equals("com_evsaza_bestface_model_NewReplyMessageCount")) {
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_friendUserName,_userName,_newMessageCount) select _friendUserName,_userName,_newMessageCount from old."
							+ tableName + ";");
				} else if (tableName.equals("stranger_belong_group")) {
					// _tableId is copied as the primary key, so a repeated run skips rows that are
					// already present.
					sqlo.execSQL("insert or ignore into "
							+ tableName
							+ "(_tableId,group_name,group_id,_userId) select _tableId,group_name,group_id,_userId from old."
							+ tableName + ";");
				}
			}
			// Marks the transaction for commit. If any statement throws before this line,
			// endTransaction in the finally block rolls back every table.
			sqlo.setTransactionSuccessful();
		} catch (SQLiteException e) {
			// Only SQLiteException is caught; any other exception leaves the constructor. If one
			// statement fails, no table is copied and lp.db is kept so the copy runs again.
			e.printStackTrace();
			return;
		} finally {
			// The transaction begins only after the cursor exists, so endTransaction is tied to
			// the cursor being non-null.
			if (c != null) {
				c.close();
				// Commits when setTransactionSuccessful was reached; otherwise it discards
				// everything copied in this run.
				sqlo.endTransaction();
			}
			// Runs after the transaction ends because SQLite does not detach a database while a
			// transaction is open. It runs on both the success and failure paths, so the kept
			// connection does not stay attached to lp.db.
			sqlo.rawExecSQL("detach database old");
		}
		// Reached only after a committed copy. Deleting lp.db by name from the app's database
		// directory makes the existence check fail on the next construction, so the copy does not
		// run again.
		context.deleteDatabase("lp.db");
		System.out.println("inner cipher database");
	}

	/**
	 * Callback for schema changes. Code outside this class decides what an upgrade does, because
	 * onUpgrade only forwards to it.
	 */
	public interface OnUpdateListener {
		/**
		 * 数据库需要更新时调用
		 */
		public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	/**
	 * Creates each table that the constructor copies into, with the same column names. Tables that
	 * have an AUTOINCREMENT _id get new ids when rows are copied; the other tables keep the keys
	 * from lp.db. IF NOT EXISTS leaves existing tables and their rows untouched if these
	 * statements run again.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_fetcher_FriendInfo ( _userName TEXT PRIMARY KEY , _cardPictureUrl TEXT, _circlePictureUrl TEXT, _company TEXT, _userInfoJson TEXT, _groupIdsNickNameJson TEXT, _groupMembersImg TEXT, sortSpelling TEXT, _profileUrl TEXT, _position TEXT, _nickName TEXT, _userId INTEGER, _prestigeAmount INTEGER, _certify TEXT, _isUpgradeGroup TEXT, disableSendMsg INTEGER, _commonFriendNum INTEGER );");

		// _isnew defaults to true, but the copy in the constructor supplies _isnew explicitly, so
		// the default applies only to rows inserted without that column.
		db.execSQL("CREATE TABLE IF NOT EXISTS apply_for_proup_message ( _id INTEGER PRIMARY KEY AUTOINCREMENT , _group_id TEXT NOT NULL , _group_name TEXT NOT NULL , _reason TEXT, _image_group_profile TEXT, _image_profile TEXT, _person_user_name TEXT NOT NULL , _person_nick_name TEXT NOT NULL , _group_type INTEGER NOT NULL , _revert_type INTEGER NOT NULL , _username TEXT NOT NULL , _isnew TEXT DEFAULT true, _receive INTEGER NOT NULL , _type INTEGER );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_im_ChatUser ( _id TEXT PRIMARY KEY , _draft TEXT, _username TEXT NOT NULL , _owner_username TEXT NOT NULL , _last_msg_content TEXT, _is_disable_sendmsg TEXT, _draft_time INTEGER, _last_in_top_date INTEGER, _last_msg_date INTEGER, _in_top_group TEXT, _last_msg_type INTEGER, _has_receiver_facevaluce TEXT, _new_msg_count INTEGER, _hasAtMe TEXT, _is_group_broadcast TEXT );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_im_ContactInfoComponent ( _owner_username TEXT PRIMARY KEY , _contact_info TEXT );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_im_IMFriendSettings ( _id INTEGER PRIMARY KEY AUTOINCREMENT , _friendUserMark TEXT, _friendUserName TEXT NOT NULL , _ownerUserName TEXT NOT NULL , _silentNotify TEXT DEFAULT false );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_im_ReplyChatUser ( _id TEXT PRIMARY KEY , _username TEXT NOT NULL , _last_msg_time TEXT, _owner_username TEXT NOT NULL , _new_msg_count INTEGER, _peer_msg_count INTEGER, _type INTEGER, _is_read TEXT );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_model_BaseUserInfo ( _username TEXT PRIMARY KEY , clientGroupList BLOB, friendGroupList BLOB, friendList BLOB );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_model_Favorite ( _id INTEGER PRIMARY KEY AUTOINCREMENT , _author_name TEXT, _author_profile TEXT, _desc TEXT, _username TEXT, _group_id TEXT, _title TEXT, _imgurl TEXT, _link TEXT, _favoriteId INTEGER, _time INTEGER, _type INTEGER, _multi_chat TEXT );");

		// _static_id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so the value a row supplies
		// becomes its key.
		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_model_GlobalSettings ( _static_id INTEGER PRIMARY KEY , shualianNaviJSON TEXT, imCurrUser TEXT );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_model_NewChatMessageCount ( _id INTEGER PRIMARY KEY AUTOINCREMENT , _friendUserName TEXT, _userName TEXT, _newMessageCount INTEGER );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_model_SavedAccount ( _accountName TEXT PRIMARY KEY , TAG TEXT, _defaultAddFriendText TEXT, _userAllGroup TEXT, _usingDefaultAddFriendText TEXT, _defaultShopPosition INTEGER );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_push_model_BusinessCircleMessage ( _id INTEGER PRIMARY KEY AUTOINCREMENT , _circleMsgContent TEXT, _commentContent TEXT, _senderName TEXT, _headImgUrl TEXT, _imageMsgUrl TEXT, _receiveName TEXT, _createTime INTEGER, _circleMsgId INTEGER, _username TEXT NOT NULL , _isnew TEXT DEFAULT true, _receive INTEGER NOT NULL , _type INTEGER );");

		db.execSQL("CREATE TABLE IF NOT EXISTS cullingmessage ( _id INTEGER PRIMARY KEY AUTOINCREMENT , _content_json TEXT NOT NULL , _subtitle TEXT, _title TEXT NOT NULL , _time INTEGER, _username TEXT NOT NULL , _isnew TEXT DEFAULT true, _receive INTEGER NOT NULL , _type INTEGER );");

		// Every column except the key and _current_available_facevaluces is TEXT, so copied values
		// keep SQLite's text affinity.
		db.execSQL("CREATE TABLE IF NOT EXISTS interface_cache_data ( COL_USERNAME TEXT PRIMARY KEY , _bind_phone TEXT, card_case_list TEXT, _user_prestige TEXT, _shop_order_overview_list TEXT, _is_shop_info TEXT, _my_facevaluce_data TEXT, _is_used_coupon TEXT, _is_used_recommend_good TEXT, _is_login_init_info TEXT, my_certify_info TEXT, is_set_pay_password TEXT, _is_p_recruit TEXT, is_bind_bank_card TEXT, _is_bf_recruit TEXT, _current_available_facevaluces INTEGER );");

		db.execSQL("CREATE TABLE IF NOT EXISTS official_announcement_message ( _id INTEGER PRIMARY KEY AUTOINCREMENT , _content TEXT NOT NULL , _link TEXT, _title TEXT NOT NULL , _time INTEGER, _username TEXT NOT NULL , _isnew TEXT DEFAULT true, _receive INTEGER NOT NULL , _type INTEGER );");

		db.execSQL("CREATE TABLE IF NOT EXISTS productmessage ( _id INTEGER PRIMARY KEY AUTOINCREMENT , _productname TEXT NOT NULL , _goodId TEXT NOT NULL , _executiontype INTEGER NOT NULL , _username TEXT NOT NULL , _isnew TEXT DEFAULT true, _receive INTEGER NOT NULL , _type INTEGER );");

		db.execSQL("CREATE TABLE IF NOT EXISTS reservemessage ( _id INTEGER PRIMARY KEY AUTOINCREMENT , address TEXT, buyer_name TEXT NOT NULL , goods TEXT, note TEXT, order_num TEXT, title TEXT NOT NULL , phone TEXT, pic_url TEXT, shop_num TEXT, shop_name TEXT, time TEXT, shop_type INTEGER, _orderstatus INTEGER NOT NULL , type INTEGER, _username TEXT NOT NULL , _isnew TEXT DEFAULT true, _receive INTEGER NOT NULL , _type INTEGER );");

		db.execSQL("CREATE TABLE IF NOT EXISTS system_message ( _id INTEGER PRIMARY KEY AUTOINCREMENT , _content TEXT NOT NULL , _from TEXT, _link TEXT, _title TEXT, _username TEXT NOT NULL , _isnew TEXT DEFAULT true, _receive INTEGER NOT NULL , _type INTEGER );");

		db.execSQL("CREATE TABLE IF NOT EXISTS trademessage ( _id INTEGER PRIMARY KEY AUTOINCREMENT , content TEXT, _title TEXT, subTitle TEXT, _ordernum TEXT NOT NULL , _shopNo TEXT, pic_url TEXT, product_name TEXT, _shopName TEXT, role TEXT, quantity INTEGER, _orderstatus INTEGER NOT NULL , _shoptype INTEGER NOT NULL , _sourcetype INTEGER NOT NULL , subOrderType INTEGER, isPopularize TEXT, isAbleOperate TEXT, _username TEXT NOT NULL , _isnew TEXT DEFAULT true, _receive INTEGER NOT NULL , _type INTEGER );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_model_MultiChatDetail ( _groupId TEXT PRIMARY KEY , _groupMembersJSON TEXT );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_im_ContactsComponent ( _owner_username TEXT PRIMARY KEY , _contact_info TEXT );");

		db.execSQL("CREATE TABLE IF NOT EXISTS com_evsaza_bestface_model_NewReplyMessageCount ( _id INTEGER PRIMARY KEY AUTOINCREMENT , _friendUserName TEXT, _userName TEXT, _newMessageCount INTEGER );");

		// _tableId is a TEXT primary key, unlike the INTEGER group_id and _userId columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS stranger_belong_group ( _tableId TEXT PRIMARY KEY , group_name TEXT, group_id INTEGER, _userId INTEGER );");
	}

	/**
	 * The helper calls this when the stored version is lower than the version given to the
	 * constructor. With no listener nothing is changed, but the helper still records the new
	 * version afterwards.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (onUpdateListener != null) {
			onUpdateListener.onUpdate(db, oldVersion, newVersion);
		}
	}

}
