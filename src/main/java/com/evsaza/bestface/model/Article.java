package com.evsaza.bestface.model;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * One article of the "今日刷脸" list. publishTime is epoch milliseconds.
 */
public class Article implements Serializable {

    public String title;
    public String brief;
    public String imageUrl;
    public String linkUrl;
    public long publishTime;

    /**
     * Returns null for a null object; missing keys become empty strings or 0.
     */
    public static Article fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Article article = new Article();
        article.title = json.optString("title");
        article.brief = json.optString("brief");
        article.imageUrl = json.optString("imageUrl");
        article.linkUrl = json.optString("linkUrl");
        article.publishTime = json.optLong("publishTime");
        return article;
    }
}
