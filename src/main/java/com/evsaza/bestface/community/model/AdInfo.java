package com.evsaza.bestface.community.model;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * The advert banner shown on top of the community timeline.
 */
public class AdInfo implements Serializable {

    private String imageUrl;
    private String linkUrl;
    private String title;
    private String subtitle;
    private String badge;
    private String tag;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns null for a null object; missing keys become empty strings.
     */
    public static AdInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdInfo info = new AdInfo();
        info.imageUrl = json.optString("imageUrl");
        info.linkUrl = json.optString("linkUrl");
        info.title = json.optString("title");
        info.subtitle = json.optString("subtitle");
        info.badge = json.optString("badge");
        info.tag = json.optString("tag");
        return info;
    }
}
