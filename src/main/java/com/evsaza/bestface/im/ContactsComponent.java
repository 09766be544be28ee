/*
 * Stores a phone contact list of ChatUser2 objects as a JSON array string in one row keyed by the
 * owner's username, using the same column names as ContactInfoComponent. The constructor writes
 * each user's getters under fixed JSON keys and getContacts reads those keys back into the
 * matching setters, so both methods must keep the same key-to-field pairs; for example,
 * lastMsgDate travels under "userId" and phone under "sortLetters".
 */
package com.evsaza.bestface.im;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机通讯的联系人信息
 */
public class ContactsComponent implements Serializable {

    private static final long serialVersionUID = 1L;

    public final static String COL_CONTACT_INFO = "_contact_info";

    public final static String COL_OWNER_USERNAME = "_owner_username";

    @Column(COL_OWNER_USERNAME)
    @PrimaryKey(AssignType.BY_MYSELF)
    private String ownerUser;

    @Column(COL_CONTACT_INFO)
    private String contactInfo;

    public ContactsComponent() {

    }

    /**
     * A null string value removes its key instead of storing it, so that field comes back as an
     * empty string from getContacts. An empty list stores "[]".
     */
    public ContactsComponent(List<ChatUser2> contactList, String ownerUser) {

        JSONObject jsonObject;
        JSONArray jsonArray = new JSONArray();
        try {
            for (ChatUser2 mContactInfo : contactList) {

                jsonObject = new JSONObject();
                jsonObject.put("userId", mContactInfo.getLastMsgDate());
                jsonObject.put("phoneNo", mContactInfo.getUserName());
                // 类型2按类型1保存
                jsonObject.put("type", mContactInfo.getType() == 2 ? 1 : mContactInfo.getType());
                jsonObject.put("lpNo", mContactInfo.getDraft());
                jsonObject.put("profileUrl", mContactInfo.getLastMsgContent());
                jsonObject.put("position", mContactInfo.getExtra());
                jsonObject.put("company", mContactInfo.getProfileUrl());
                jsonObject.put("showName", mContactInfo.getName());
                jsonObject.put("sortSpelling", mContactInfo.getEmail());
                jsonObject.put("sortLetters", mContactInfo.getPhone());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.contactInfo = jsonArray.toString();

        this.ownerUser = ownerUser;
    }

    public List<ChatUser2> getContacts() {
        List<ChatUser2> chatUserList = new ArrayList<ChatUser2>();

        try {
            // If parsing fails, the users added before the failure are returned, which is an empty
            // list when the string isn't a JSON array.
            JSONArray jsonArray = new JSONArray(contactInfo);

            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries that aren't objects are skipped.
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    ChatUser2 mChatUser = new ChatUser2();
                    mChatUser.setLastMsgDate(jsonObject.optLong("userId"));
                    mChatUser.setUserName(jsonObject.optString("phoneNo"));
                    // Type is read as stored, so a user saved with type 2 returns with type 1, and
                    // a missing type reads as 0.
                    mChatUser.setType(jsonObject.optInt("type"));
                    mChatUser.setDraft(jsonObject.optString("lpNo"));
                    mChatUser.setLastMsgContent(jsonObject.optString("profileUrl"));
                    mChatUser.setExtra(jsonObject.optString("position"));
                    mChatUser.setProfileUrl(jsonObject.optString("company"));
                    mChatUser.setName(jsonObject.optString("showName"));
                    mChatUser.setEmail(jsonObject.optString("sortSpelling"));
                    mChatUser.setPhone(jsonObject.optString("sortLetters"));

                    chatUserList.add(mChatUser);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return chatUserList;
    }
}
