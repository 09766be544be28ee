package com.evsaza.bestface.push.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群申请/审核消息。It travels in chat as PROTOCOL followed by a JSON object (toString and
 * parseMessage are its two directions) and is kept in its own table once received.
 */
@Table("apply_for_group_message")
public class ApplyForGroupMessage extends Message {

	private static final long serialVersionUID = 1L;

	public static final String PROTOCOL = "lpprotocol://groupIntroduce/";

	/** 表中群id列 */
	public static final String COL_GROUP_ID = "_group_id";

	/** 表中申请人账号列 */
	public static final String COL_PERSON_USER_NAME = "_person_user_name";

	@Column(COL_GROUP_ID)
	private String groupId;

	@Column("_group_name")
	private String groupName;

	@Column(COL_PERSON_USER_NAME)
	private String personUserName;

	@Column("_person_nick_name")
	private String personNickName;

	@Column("_image_profile")
	private String imageProfile;

	@Column("_image_group_profile")
	private String imageGroupProfile;

	@Column("_reason")
	private String reason;

	/** 1：同意，2：拒绝，0：申请 */
	@Column("_group_type")
	private int groupType;

	/** 0：审核结果，1：入群申请 */
	@Column("_revert_type")
	private int revertType;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPersonUserName() {
		return personUserName;
	}

	public void setPersonUserName(String personUserName) {
		this.personUserName = personUserName;
	}

	public String getPersonNickName() {
		return personNickName;
	}

	public void setPersonNickName(String personNickName) {
		this.personNickName = personNickName;
	}

	public String getImageProfile() {
		return imageProfile;
	}

	public void setImageProfile(String imageProfile) {
		this.imageProfile = imageProfile;
	}

	public String getImageGroupProfile() {
		return imageGroupProfile;
	}

	public void setImageGroupProfile(String imageGroupProfile) {
		this.imageGroupProfile = imageGroupProfile;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public int getRevertType() {
		return revertType;
	}

	public void setRevertType(int revertType) {
		this.revertType = revertType;
	}

	@Override
	public String getMessageTitle() {
		return groupName == null ? "" : groupName;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("groupId", groupId);
			json.put("groupName", groupName);
			json.put("personUserName", personUserName);
			json.put("personNickName", personNickName);
			json.put("imageProfile", imageProfile);
			json.put("imageGroupProfile", imageGroupProfile);
			json.put("reason", reason);
			json.put("groupType", groupType);
			json.put("revertType", revertType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PROTOCOL + json.toString();
	}

	/**
	 * Reads the JSON after PROTOCOL. Always returns a message; without the prefix or on bad JSON
	 * the fields stay null or 0.
	 */
	public static ApplyForGroupMessage parseMessage(String content) {
		ApplyForGroupMessage message = new ApplyForGroupMessage();
		int start = content == null ? -1 : content.indexOf(PROTOCOL);
		if (start >= 0) {
			try {
				JSONObject json = new JSONObject(content.substring(start + PROTOCOL.length()));
				message.setGroupId(json.optString("groupId"));
				message.setGroupName(json.optString("groupName"));
				message.setPersonUserName(json.optString("personUserName"));
				message.setPersonNickName(json.optString("personNickName"));
				message.setImageProfile(json.optString("imageProfile"));
				message.setImageGroupProfile(json.optString("imageGroupProfile"));
				message.setReason(json.optString("reason"));
				message.setGroupType(json.optInt("groupType"));
				message.setRevertType(json.optInt("revertType"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return message;
	}
}
