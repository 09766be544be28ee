package com.evsaza.bestface.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityLink implements Serializable
{

    private String userId;
    private String title;
    private String pictureUrl;
    private String desc;
    private boolean isOfficial;

    /**
     * Leaves every field at its default. parse starts from this and fills fields only when it
     * recognises the body.
     */
    public CommunityLink()
    {

    }

    public CommunityLink(String userId, String title, String pictureUrl, String desc, boolean isOfficial)
    {
        this.userId = userId;
        this.title = title;
        this.pictureUrl = pictureUrl;
        this.desc = desc;
        this.isOfficial = isOfficial;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPictureUrl()
    {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl)
    {
        this.pictureUrl = pictureUrl;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public boolean isOfficial()
    {
        return isOfficial;
    }

    public void setOfficial(boolean isOfficial)
    {
        this.isOfficial = isOfficial;
    }

    @Override
    public String toString()
    {
        // put drops any field holding null from the JSON, so parse later reads that field back as
        // an empty string instead of null.
        JSONObject ob = new JSONObject();
        try {
            ob.put("userId", userId);
            ob.put("title", title);
            ob.put("pictureUrl", pictureUrl);
            ob.put("desc", desc);
            ob.put("isOfficial", isOfficial);
        }
        catch (JSONException e) {
            // If a put fails, the error is printed and the link is still built from the keys
            // already added.
            e.printStackTrace();
        }
        return "lpprotocol://community/" + ob.toString();
    }

    /**
     * Always returns a new object, never null. With a null body or a body without the prefix,
     * every string stays null and isOfficial stays false.
     */
    public static CommunityLink parse(String body)
    {
        CommunityLink community = new CommunityLink();
        if (body != null && body.startsWith("lpprotocol://community/")) {
            body = body.substring("lpprotocol://community/".length());
            try {
                // Only this constructor can throw here, because the opt getters return defaults
                // instead of throwing. On malformed JSON no setter runs.
                JSONObject ob = new JSONObject(body);
                community.setUserId(ob.optString("userId"));
                community.setTitle(ob.optString("title"));
                community.setPictureUrl(ob.optString("pictureUrl"));
                community.setDesc(ob.optString("desc"));
                community.setOfficial(ob.optBoolean("isOfficial", false));
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return community;
    }
}
