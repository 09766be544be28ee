package com.evsaza.bestface.model;

import com.evsaza.bestface.config.ServerConfig;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Prestige implements Serializable {

    private int prestigeScore;
    private String userAccount;
    private String prestigeUrl;
    private String desc;

    public int getPrestigeScore() {
        return prestigeScore;
    }

    public void setPrestigeScore(int prestigeScore) {
        this.prestigeScore = prestigeScore;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPrestigeUrl() {
        return prestigeUrl;
    }

    public void setPrestigeUrl(String prestigeUrl) {
        this.prestigeUrl = prestigeUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Writes the score as a string, e.g. score 12 becomes "12" in the JSON, which parse reads back
     * with optInt. A JSONException is only logged, and the link then carries whatever keys were
     * put before it.
     */
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("prestigeScore", prestigeScore + "");
            object.put("userAccount", userAccount);
            object.put("prestigeUrl", prestigeUrl);
            object.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CircleFeed.PRESTIGE_PROTOCOL + object.toString();
    }

    /**
     * Always returns an object: a null or non-prestige link, or a body that is not valid JSON,
     * yields a Prestige with score 0 and null strings. On success missing keys become 0 or an
     * empty string, and prestigeUrl passes through ServerConfig.toWapUrl, while toString writes
     * the stored URL as it is.
     */
    public static Prestige parse(String link) {
        Prestige prestige = new Prestige();
        if (link != null && link.startsWith(CircleFeed.PRESTIGE_PROTOCOL)) {
            String body = link.substring(CircleFeed.PRESTIGE_PROTOCOL.length());
            try {
                JSONObject obj = new JSONObject(body);
                prestige.setPrestigeScore(obj.optInt("prestigeScore"));
                prestige.setUserAccount(obj.optString("userAccount"));
                prestige.setPrestigeUrl(ServerConfig.toWapUrl(obj.optString("prestigeUrl")));
                prestige.setDesc(obj.optString("desc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return prestige;
    }
}
