package com.evsaza.bestface.model;

import com.evsaza.bestface.LPApplicationLike;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/**
 * The friend group a not-yet-friend user was put in, kept locally (one row per user account)
 * until the friend request goes through.
 */
@Table("stranger_group_belong")
public class StrangerGroupBelong implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 表中userName列 */
    public static final String COL_USERNAME = "_username";

    @Column(COL_USERNAME)
    @PrimaryKey(AssignType.BY_MYSELF)
    private String userName;

    /** 好友在分组中的客户id */
    @Column("_customer_id")
    private long customerId;

    @Column("_group_name")
    private String groupName;

    @Column("_group_id")
    private long groupId;

    public String getUserName() {
        return userName;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * Returns the stored row for the account, or a new empty one (not saved) when there is none.
     */
    public static StrangerGroupBelong findOrCreate(String userName) {
        List<StrangerGroupBelong> list = LPApplicationLike.getDBConnection().query(
                new QueryBuilder<StrangerGroupBelong>(StrangerGroupBelong.class).where(COL_USERNAME + "=?",
                        userName));
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        StrangerGroupBelong belong = new StrangerGroupBelong();
        belong.userName = userName;
        return belong;
    }

    /**
     * Saves (or replaces) the account's group. Null ids are stored as 0.
     */
    public static void saveBelongGroup(String userName, Long customerId, String groupName, Long groupId) {
        StrangerGroupBelong belong = new StrangerGroupBelong();
        belong.userName = userName;
        belong.customerId = customerId == null ? 0 : customerId;
        belong.groupName = groupName;
        belong.groupId = groupId == null ? 0 : groupId;
        LPApplicationLike.getDBConnection().save(belong);
    }

    /**
     * Deletes the account's row, if any.
     */
    public static void deleteByTableId(String userName) {
        List<StrangerGroupBelong> list = LPApplicationLike.getDBConnection().query(
                new QueryBuilder<StrangerGroupBelong>(StrangerGroupBelong.class).where(COL_USERNAME + "=?",
                        userName));
        if (list != null) {
            for (StrangerGroupBelong belong : list) {
                LPApplicationLike.getDBConnection().delete(belong);
            }
        }
    }
}
