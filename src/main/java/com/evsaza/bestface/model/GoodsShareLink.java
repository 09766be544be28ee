package com.evsaza.bestface.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsShareLink implements Serializable {

    private String title;
    
    private String desc;
    
    private String pictureUrl;
    
    private String linkUrl;
    
    private String friendId;

    public GoodsShareLink(String title, String desc, String pictureUrl,
            String linkUrl, String friendId) {
        super();
        this.title = title;
        this.desc = desc;
        this.pictureUrl = pictureUrl;
        this.linkUrl = linkUrl;
        this.friendId = friendId;
    }

    public GoodsShareLink() {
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

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
    
    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
    
    /**
     * A null field is left out of the JSON, because org.json removes the key when put is given
     * null. A JSONException is only printed, and the prefix is still returned with whatever was
     * put so far.
     */
    @Override
    public String toString() {
        String header = "lpprotocol://webchat/goods";
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("desc", desc);
            json.put("pictureUrl", pictureUrl);
            json.put("linkUrl", linkUrl);
            json.put("friendId", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header + json.toString();
    }
    
    /**
     * Never returns null. A null link or one without the prefix gives an object with every field
     * null. Malformed JSON also leaves them all null, since parsing fails before any setter runs.
     * A missing key becomes an empty string through optString, so a link written while title was
     * null reads back title as "".
     */
    public static GoodsShareLink fromLink(String link) {
        GoodsShareLink item = new GoodsShareLink();
        if (link != null && link.startsWith("lpprotocol://webchat/goods")) {
            String json = link.substring("lpprotocol://webchat/goods".length());
            try {
                JSONObject jo = new JSONObject(json);
                item.setTitle(jo.optString("title"));
                item.setDesc(jo.optString("desc"));
                item.setPictureUrl(jo.optString("pictureUrl"));
                item.setLinkUrl(jo.optString("linkUrl"));
                item.setFriendId(jo.optString("friendId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }
    
}
