package com.evsaza.bestface.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.evsaza.bestface.constants.OrderConstants;

public class WebPageShareLink implements Serializable {

    private String title;

    private String desc;

    private String pictureUrl;

    private String linkUrl;

    /**
     * Left at 0 by the four-argument and empty constructors; toString writes no type key for 0.
     */
    private int recommentType;

    public WebPageShareLink(String title, String desc, String pictureUrl, String linkUrl) {
        super();
        this.title = title;
        this.desc = desc;
        this.pictureUrl = pictureUrl;
        this.linkUrl = linkUrl;
    }

    public WebPageShareLink(String title, String desc, String pictureUrl, String linkUrl,
            int recommentType) {
        super();
        this.title = title;
        this.desc = desc;
        this.pictureUrl = pictureUrl;
        this.linkUrl = linkUrl;
        this.recommentType = recommentType;
    }

    public WebPageShareLink() {}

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

    public int getRecommentType() {
        return recommentType;
    }

    public void setRecommentType(int recommentType) {
        this.recommentType = recommentType;
    }

    @Override
    public String toString() {
        String header = "lpprotocol://webpage/";
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("desc", desc);
            json.put("pictureUrl", pictureUrl);
            json.put("linkUrl", linkUrl);
            // recommentType n from 1 to 4 writes pageTypeCodes[n-1]; for example, 3 writes
            // pageTypeCodes[2]. Any other value writes no recommentType key. Null fields are
            // dropped too, because org.json removes a key that is put with null.
            if (recommentType == 1) {
                json.put("recommentType", OrderConstants.pageTypeCodes[0]);
            } else if (recommentType == 2) {
                json.put("recommentType", OrderConstants.pageTypeCodes[1]);
            } else if (recommentType == 3) {
                json.put("recommentType", OrderConstants.pageTypeCodes[2]);
            } else if (recommentType == 4) {
                json.put("recommentType", OrderConstants.pageTypeCodes[3]);
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the prefix is still returned with whatever keys
            // were put before it.
            e.printStackTrace();
        }
        return header + json.toString();
    }

    /**
     * Never returns null. A null link, another prefix or malformed JSON leaves every field null
     * and recommentType 0. Missing text keys give empty strings. recommentType reads back the
     * stored code as an int, not the 1 to 4 index that toString started from, and gives 0 when the
     * key is missing or does not convert.
     */
    public static WebPageShareLink fromLink(String link) {
        WebPageShareLink item = new WebPageShareLink();
        if (link != null && link.startsWith("lpprotocol://webpage/")) {
            String json = link.substring("lpprotocol://webpage/".length());
            try {
                JSONObject jo = new JSONObject(json);
                item.setTitle(jo.optString("title"));
                item.setDesc(jo.optString("desc"));
                item.setPictureUrl(jo.optString("pictureUrl"));
                item.setLinkUrl(jo.optString("linkUrl"));
                item.setRecommentType(jo.optInt("recommentType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

}
