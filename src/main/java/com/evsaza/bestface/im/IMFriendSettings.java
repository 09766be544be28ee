/*
 * Holds one owner's per-friend settings as a row in an ORM-mapped table, keyed by an
 * auto-increment id, with the column names kept as public constants. The owner and friend user
 * names identify the pair, and the setters store values as given except that a null remark becomes
 * an empty string. The silent flag is filtered on read, so callers see false for any friend that
 * AppUtils reports as a public account, whatever is stored.
 */
package com.evsaza.bestface.im;

import android.support.annotation.Nullable;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;
import com.evsaza.bestface.order.AppUtils;

import java.io.Serializable;

public class IMFriendSettings implements Serializable{

	private static final long serialVersionUID = 4394650771045114581L;

	public static final String TABLE_NAME = "com_evsaza_bestface_im_IMFriendSettings";

	public static final String COL_OWNER_USERNAME = "_ownerUserName";

	public static final String COL_FRIEND_USERNAME = "_friendUserName";

	public static final String COL_FRIEND_USER_MARK = "_friendUserMark";

	public static final String COL_SILENT_NOTIFY = "_silentNotify";

	public static final String COL_ID = "_id";
	
	@Column(COL_ID)
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;

	@NotNull
	@Column(COL_OWNER_USERNAME)
	private String ownerUserName;// 记录拥有者userName

	@NotNull
	@Column(COL_FRIEND_USERNAME)
	private String friendUserName;

	/**
	 * The initializer and the setter keep this field non-null for objects built in code, though a
	 * loaded row may still hold null.
	 */
	@Deprecated//不再维护
	@Nullable
	@Column(COL_FRIEND_USER_MARK)
	private String friendUserMark = "";// 好友备注

	/**
	 * The column default makes rows inserted without this value read back as not silent.
	 */
	@Default("false")
	@Column(COL_SILENT_NOTIFY)
	private boolean silentNotify;

	public String getOwnerUserName() {
		return ownerUserName;
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}

	public String getFriendUserName() {
		return friendUserName;
	}

	public void setFriendUserName(String friendUserName) {
		this.friendUserName = friendUserName;
	}

	public String getFriendUserMark() {
		return friendUserMark;
	}

	public void setFriendUserMark(String friendUserMark) {
		// Null is stored as the empty string.
		this.friendUserMark = friendUserMark == null ? "" : friendUserMark;
	}

	public boolean isSilentNotify() {
		// This check runs before the stored flag, so public accounts always report false.
		if(AppUtils.isPublicAccount(friendUserName)) return false;
		return silentNotify;
	}

	public void setSilentNotify(boolean silentNotify) {
		this.silentNotify = silentNotify;
	}
}
