package com.evsaza.bestface.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A group chat's member list as last loaded from the server, cached by group id so the @ member
 * picker can show it without a request.
 */
@Table("multi_chat_detail")
public class MultiChatDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column("_group_id")
    @PrimaryKey(AssignType.BY_MYSELF)
    private String groupId;

    /** 群成员列表的JSON数组文本 */
    @Column("_group_members_json")
    private String groupMembersJSON;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupMembersJSON() {
        return groupMembersJSON;
    }

    public void setGroupMembersJSON(String groupMembersJSON) {
        this.groupMembersJSON = groupMembersJSON;
    }
}
