/*
 * Stores a user's contact list as one database row: the constructor flattens ContactInfo objects
 * into a JSON array string, and getContactInfo parses that string back into new objects. The
 * LiteOrm annotations map the string to column _contact_info and the owner's username to
 * _owner_username, which is the primary key and is set by the caller rather than generated.
 */
package com.evsaza.bestface.im;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;
import com.evsaza.bestface.model.ContactInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以JSON形式保存联系人信息列表的组件
 */
public class ContactInfoComponent implements Serializable{

    private static final long serialVersionUID = 1L;
    
    public final static String COL_CONTACT_INFO = "_contact_info";

    public final static String COL_OWNER_USERNAME = "_owner_username";
    
    @Column(COL_OWNER_USERNAME)
    @PrimaryKey(AssignType.BY_MYSELF)
    private String ownerUser;
    
    @Column(COL_CONTACT_INFO)
    private String contactInfo;


    /**
     * Leaves both fields null.
     */
    public ContactInfoComponent() {
        
    }
    
    /**
     * Each contact becomes an object with "userId", "phoneNo" and "name"; an empty list stores
     * "[]". If a put throws, the contacts added before it are still stored and the owner is still
     * set.
     */
    public ContactInfoComponent(List<ContactInfo> contactList, String ownerUser) {

        JSONObject jsonObject;
        JSONArray jsonArray = new JSONArray();
        try {
            for (ContactInfo mContactInfo : contactList) {

                jsonObject = new JSONObject();
                jsonObject.put("userId", mContactInfo.getUserId());
                jsonObject.put("phoneNo", mContactInfo.getPhone());
                jsonObject.put("name", mContactInfo.getName());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.contactInfo = jsonArray.toString();

        this.ownerUser = ownerUser;
    }


    public List<ContactInfo> getContactInfo() {
        List<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();
        
        try {
            // If parsing fails, the list built so far is returned, which is empty when the string
            // isn't a JSON array.
            JSONArray jsonArray = new JSONArray(contactInfo);
            
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries that aren't objects are skipped; missing keys read as 0 or an empty
                // string.
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    ContactInfo mContactInfo = new ContactInfo();
                    mContactInfo.setUserId(jsonObject.optLong("userId"));
                    mContactInfo.setPhone(jsonObject.optString("phoneNo"));
                    mContactInfo.setName(jsonObject.optString("name"));
                    
                    contactInfoList.add(mContactInfo);
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        
        return contactInfoList;
    }

}
