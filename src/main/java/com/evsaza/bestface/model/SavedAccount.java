/*
 * Stores per-account preferences in a local database, reached through
 * LPApplicationLike.getDBConnection() and keyed by account name. Most static helpers load the row
 * by name, or build an unsaved one when none exists, change one field, and then insert or update
 * it. Readers use the same lookup, so an unknown account returns defaults without writing
 * anything. Group ids live in one comma-separated string, and the add helpers skip ids already
 * stored. The shop-position helpers query and save directly instead of using the shared helpers.
 */
package com.evsaza.bestface.model;

import android.text.TextUtils;
import android.util.Log;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.evsaza.bestface.LPApplicationLike;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 记录一些账号相关的其它信息
 */
public class SavedAccount {

	/**
	 * The primary key is assigned by the app rather than generated (AssignType.BY_MYSELF), so a
	 * row needs its name before it is saved. Every public helper that writes checks the name with
	 * TextUtils.isEmpty first.
	 */
	@Column(COL_ACCOUNT_NAME)
	@NotNull
	@PrimaryKey(AssignType.BY_MYSELF)
	private String accountName;

	/**
	 * 默认加好友文本
	 */
	@Column(COL_DEFAULT_ADD_FRIEND_TEXT)
	private String defaultAddText;

	/**
	 * 是否使用默认加好友
	 */
	@Column(COL_USING_DEFAULT_ADD_FRIEND_TEXT)
	private boolean useDefaultAddText;

	/**
	 * 默认进入的店铺的位置
	 */
	@Column(COL_DEFAULT_SHOP_POSITION)
	private int defaultShopPosition;

	/**
	 * Comma-separated group ids, for example "3,7,12". getUserAllGroup(String) splits this and
	 * drops empty pieces.
	 */
	@Column(COL_USER_ALL_GROUP)
	private String userAllGroup;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public int getDefaultShopPosition() {
		return defaultShopPosition;
	}

	public boolean isUseDefaultAddText() {
		return useDefaultAddText;
	}

	public void setUseDefaultAddText(boolean useDefaultAddText) {
		this.useDefaultAddText = useDefaultAddText;
	}

	public String getDefaultAddText() {
		return defaultAddText;
	}

	public void setDefaultAddText(String defaultAddText) {
		this.defaultAddText = defaultAddText;
	}

	public void setDefaultShopPosition(int defaultShopPosition) {
		this.defaultShopPosition = defaultShopPosition;
	}

	public String getUserAllGroup() {
		return userAllGroup;
	}

	public void setUserAllGroup(String userAllGroup) {
		this.userAllGroup = userAllGroup;
	}

	/**
	 * Column names used by the annotations above. hasSaved and the shop-position queries spell
	 * "_accountName=?" out literally, so renaming COL_ACCOUNT_NAME means changing those strings
	 * too.
	 */
	public static final String COL_ACCOUNT_NAME = "_accountName";
	public static final String COL_DEFAULT_ADD_FRIEND_TEXT = "_defaultAddFriendText";
	public static final String COL_USING_DEFAULT_ADD_FRIEND_TEXT = "_usingDefaultAddFriendText";
	public static final String COL_DEFAULT_SHOP_POSITION = "_defaultShopPosition";
	public static final String COL_USER_ALL_GROUP = "_userAllGroup";

	/**
	 * Chooses between save and update by asking hasSaved first; a null record is ignored.
	 */
	private synchronized static void saveAccountInfo(SavedAccount acct) {
        if (acct != null) {
            if (!hasSaved(acct.getAccountName())) {
                LPApplicationLike.getDBConnection().save(acct);
            } else {
                LPApplicationLike.getDBConnection().update(acct);
            }
        }
    }

    /**
     * Returns true when the query finds at least one row with this name; a null list is treated as
     * no rows.
     */
    public static boolean hasSaved(String accountName) {
        QueryBuilder queryBuilder = new QueryBuilder(SavedAccount.class)
                .where("_accountName=?" , accountName);

        List<SavedAccount> list = LPApplicationLike
                .getDBConnection().query(queryBuilder);
        boolean result = true;
        if (list == null || list.isEmpty()) {
            result = false;
        }
        return result;
    }

    /**
     * Never returns null for a non-empty name: a missing row gives a new record holding only the
     * name, not yet stored. For an empty name it returns null, which is why every caller checks
     * the name first.
     */
    private synchronized static SavedAccount getSaveAccountInfo(String accountName) {
		SavedAccount acct = null;
		if (!TextUtils.isEmpty(accountName)) {
			acct = LPApplicationLike.getDBConnection().queryById(accountName,
					SavedAccount.class);
			if (acct == null) {
				acct = new SavedAccount();
				acct.setAccountName(accountName);
			}
		}
		return acct;
	}

	/**
	 * Storing any text, even null or empty, also turns the use flag on; no static helper here sets
	 * it back to false.
	 */
	public static void saveDefaultAddText(String accountName,
			String defaultAddText) {
		if (!TextUtils.isEmpty(accountName)) {
			SavedAccount acct = getSaveAccountInfo(accountName);
			acct.setUseDefaultAddText(true);
			acct.setDefaultAddText(defaultAddText);
			saveAccountInfo(acct);
		}
	}

	/**
	 * Returns "" rather than null for an empty name, an unknown account or a text that was never
	 * stored.
	 */
	public static String getDefaultAddText(String accountName) {
		String addText = "";
		if (!TextUtils.isEmpty(accountName)) {
			SavedAccount acct = getSaveAccountInfo(accountName);
			addText = acct.getDefaultAddText() == null ? ""
					: acct.getDefaultAddText();
		}
		return addText;
	}

	/**
	 * Replaces the whole group string with the second argument, unchecked, so the caller must pass
	 * the complete comma-separated list.
	 */
	public static void saveUserAllGroup(String accountName,
			String defaultAddText) {
		if (!TextUtils.isEmpty(accountName)) {
			SavedAccount acct = getSaveAccountInfo(accountName);
			acct.setUserAllGroup(defaultAddText);
			saveAccountInfo(acct);
		}
	}

	public static ArrayList<String> getUserAllGroup(String accountName) {
	    ArrayList<String> allGroup = new ArrayList<>();
		if (!TextUtils.isEmpty(accountName)) {
			SavedAccount acct = getSaveAccountInfo(accountName);
			String addText = acct.getUserAllGroup() == null ? "" : acct
					.getUserAllGroup();
			// split drops trailing empty strings but keeps leading and middle ones, and the loop
			// skips those. For example ",3,,7," gives [3, 7], and an empty string gives no
			// entries.
			String[] split = addText.split(",");
			for (int i = 0; i < split.length; i++) {
			    if (TextUtils.isEmpty(split[i])) {
		                continue;
		            }
			    allGroup.add(split[i]);
            }
		}
		return allGroup;
	}

	static String TAG = "SaveAccount";

	/**
	 * Saves the row even when groupId was not present and nothing changed.
	 */
	public static void deleteUserGroupInfo(String accountName, String groupId) {
		if (!TextUtils.isEmpty(accountName)) {
			SavedAccount acct = getSaveAccountInfo(accountName);
			String groups = acct.getUserAllGroup() == null ? "" : acct
					.getUserAllGroup();
			String newAllGroupInfo = handleDeleteGroupStr(groups, groupId);
			acct.setUserAllGroup(newAllGroupInfo);
			saveAccountInfo(acct);
		}
	}

	/**
	 * Blanks every comma-separated entry equal to groupId, then repairs the
	 * separators once. For example, "1,2,3" minus "2" becomes "1,,3" and then "1,3"; "1,2" minus
	 * "1" becomes ",2" and then "2". Only one of the repair branches runs per call.
	 */
	private static String handleDeleteGroupStr(String groups, String groupId) {
	    // contains is a plain substring test, so it is only a quick exit. For "12", the id "1"
	    // passes it, then the exact equals check below matches nothing and "12" comes back
	    // unchanged.
	    if (!groups.contains(groupId)) {
	        return groups;
	    }
		// Limit -1 keeps trailing empty parts, so the join restores every separator, e.g. "1,2"
		// minus "2" gives "1," before repair.
		String[] parts = groups.split(",", -1);
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].equals(groupId)) {
				parts[i] = "";
			}
		}
		// Removing the only entry, e.g. "5" minus "5", joins to "", and the repair block is
		// skipped.
		groups = TextUtils.join(",", parts);
		if (!TextUtils.isEmpty(groups)) {
			if (groups.contains(",,")) {
				groups = groups.replace(",,", ",");
			} else {
				String substring = groups.substring(0, 1);
				if (substring.equals(",")) {
					groups = groups.substring(1);
				} else if (groups.endsWith(",")) {
					groups = groups.substring(0, groups.length() - 1);
				}
			}
			Log.d(TAG, "-------------deleteGroup:" + groups + "-------------");
		}
		return groups;
	}

    /**
     * Appends, in input order, each id from a comma-separated string that is not already stored;
     * empty pieces are skipped by hasGroupId. If nothing is new, the row is not written. Example:
     * stored "3,7" and input "7,9," give "3,7,9".
     */
    public static void saveUserAddNewGroupInfo(String accountName, String str) {
        if (TextUtils.isEmpty(accountName)) { return; }
        SavedAccount acct = getSaveAccountInfo(accountName);
        String groups = acct.getUserAllGroup() == null ? "" : acct.getUserAllGroup();
        
        String newGroups = "";
        String[] idsStr = str.split(",");
        for (String id : idsStr) {
            if (!hasGroupId(groups, id)) {
                if (!TextUtils.isEmpty(newGroups)) {
                    newGroups += "," + id;
                } else {
                    newGroups = id;
                }
            }
        }
        if (TextUtils.isEmpty(newGroups)) { return; }
        String newAllGroups = addGroups(groups, newGroups);
        acct.setUserAllGroup(newAllGroups);
        saveAccountInfo(acct);
    }

    /**
     * Works like the string overload, but the ids come from a HashSet, so the order they are
     * appended in follows the set's iteration order.
     */
    public static void saveUserAddNewGroupInfo(String accountName, HashSet<String> groupIds) {
        if (TextUtils.isEmpty(accountName)) { return; }
        SavedAccount acct = getSaveAccountInfo(accountName);
        String groups = acct.getUserAllGroup() == null ? "" : acct.getUserAllGroup();
        
        String newGroups = "";
        for (String id : groupIds) {
            if (!hasGroupId(groups, id)) {
                if (!TextUtils.isEmpty(newGroups)) {
                    newGroups += "," + id;
                } else {
                    newGroups = id;
                }
            }
        }
        if (TextUtils.isEmpty(newGroups)) { return; }
        String newAllGroups = addGroups(groups, newGroups);
        acct.setUserAllGroup(newAllGroups);
        saveAccountInfo(acct);
    }

    /**
     * Adds a comma only when the stored string is non-empty, so adding "9" to "" gives "9" rather
     * than ",9".
     */
    private static String addGroups(String groups, String newGroups) {
        return TextUtils.isEmpty(groups) ? newGroups : groups + "," + newGroups;
    }

    /**
     * Wrapping both sides in commas makes the test match whole ids only: "1" is not found in
     * "12,3" because ",1," does not occur in ",12,3,". An empty id counts as present, so it is
     * never added.
     */
    private static boolean hasGroupId(String groups, String id) {
        return id.isEmpty() || ("," + groups + ",").contains("," + id + ",");
    }
	

	/**
	 * Returns false for an empty name or for an account with no stored row.
	 */
	public static boolean getUseDefaultAddText(String accountName) {
		boolean addText = false;
		if (!TextUtils.isEmpty(accountName)) {
			SavedAccount acct = getSaveAccountInfo(accountName);
			addText = acct.isUseDefaultAddText();
		}
		return addText;
	}

	/**
	 * Queries and saves directly, calling dataBase.save for both an existing and a new row. A new
	 * row carries only the name and the position; its other columns keep Java defaults.
	 */
	public static void saveDefaultShopPosition(String accountName,
			int defaultShopPosition) {
		if (!TextUtils.isEmpty(accountName)) {

			DataBase dataBase = LPApplicationLike.getDBConnection();

			QueryBuilder queryBuilder = new QueryBuilder(SavedAccount.class)
					.where("_accountName=?", accountName);

			List<SavedAccount> list = dataBase.query(queryBuilder);
			boolean result = true;
			if (list == null || list.isEmpty()) {
				result = false;
			}
			if (result) {
				SavedAccount savedAccount = list.get(0);
				savedAccount.setDefaultShopPosition(defaultShopPosition);
				dataBase.save(savedAccount);
			} else {
				SavedAccount savedAccount = new SavedAccount();
				savedAccount.setAccountName(accountName);
				savedAccount.setDefaultShopPosition(defaultShopPosition);
				dataBase.save(savedAccount);
			}
		}
	}

	/**
	 * Falls back to 0 when the name is empty or no row exists.
	 */
	public static int getDefaultShopPosition(String accountName) {
		/**
		 * 0为第一家店铺的位置
		 */
		int position = 0;
		if (!TextUtils.isEmpty(accountName)) {

			DataBase dataBase = LPApplicationLike.getDBConnection();

			QueryBuilder queryBuilder = new QueryBuilder(SavedAccount.class)
					.where("_accountName=?", accountName);

			List<SavedAccount> list = dataBase.query(queryBuilder);
			boolean result = true;
			if (list == null || list.isEmpty()) {
				result = false;
			}
			if (result) {
				SavedAccount savedAccount = list.get(0);
				position = savedAccount.getDefaultShopPosition();
			}

		}
		return position;
	}

}
