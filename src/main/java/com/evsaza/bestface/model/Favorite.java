package com.evsaza.bestface.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 收藏。Saved locally through LiteOrm until uploaded, and exchanged with the favorites API as JSON
 * (adapteObjectToJson and adapteJsonToObject are the two directions). type is the kind of content:
 * 1 text, 2 image, 3 web page, other values as the list screens define them.
 */
@Table("favorite")
public class Favorite implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;

    /** 服务端收藏id */
    @Column("_favorite_id")
    private String favoriteId;

    @Column("_username")
    private String userName;

    @Column("_type")
    private int type;

    @Column("_title")
    private String title;

    @Column("_desc")
    private String desc;

    @Column("_img_url")
    private String imgUrl;

    @Column("_link")
    private String link;

    @Column("_author_name")
    private String authorName;

    @Column("_author_url")
    private String authorUrl;

    @Column("_group_id")
    private String groupId;

    @Column("_multi_chat")
    private boolean multiChat;

    @Column("_error_image")
    private boolean errorImage;

    @Column("_time")
    private long time;

    public String getFavoriteId() {
        return favoriteId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isMultiChat() {
        return multiChat;
    }

    public void setMultiChat(boolean multiChat) {
        this.multiChat = multiChat;
    }

    /**
     * True when the picture of an image favorite could not be saved; such rows are not uploaded.
     */
    public boolean isErrorImage() {
        return errorImage;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The JSON the favorites API takes. Null strings are left out.
     */
    public static JSONObject adapteObjectToJson(Favorite favorite) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", favorite.favoriteId);
            json.put("userName", favorite.userName);
            json.put("type", favorite.type);
            json.put("title", favorite.title);
            json.put("desc", favorite.desc);
            json.put("imgUrl", favorite.imgUrl);
            json.put("link", favorite.link);
            json.put("authorName", favorite.authorName);
            json.put("authorUrl", favorite.authorUrl);
            json.put("groupId", favorite.groupId);
            json.put("isMultiChat", favorite.multiChat);
            json.put("time", favorite.time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads one favorite as the list API returns it; missing keys become empty strings or 0.
     */
    public static Favorite adapteJsonToObject(JSONObject json) {
        Favorite favorite = new Favorite();
        favorite.favoriteId = json.optString("id");
        favorite.userName = json.optString("userName");
        favorite.type = json.optInt("type");
        favorite.title = json.optString("title");
        favorite.desc = json.optString("desc");
        favorite.imgUrl = json.optString("imgUrl");
        favorite.link = json.optString("link");
        favorite.authorName = json.optString("authorName");
        favorite.authorUrl = json.optString("authorUrl", json.optString("logoUrl"));
        favorite.groupId = json.optString("groupId");
        favorite.multiChat = json.optBoolean("isMultiChat");
        favorite.time = json.optLong("time");
        return favorite;
    }
}
