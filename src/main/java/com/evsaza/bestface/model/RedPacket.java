package com.evsaza.bestface.model;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A red envelope sent in chat. It travels as PROTOCOL followed by a JSON object; toString and parse are its two directions. Type 1 is the picture (new year) envelope.
 */
public class RedPacket implements Serializable {

    private long id;
    private String comment;
    private String picUrl;
    private int type;
    private double money;
    private boolean opened;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public static final String PROTOCOL = "lpprotocol://hongBao/";

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("comment", comment);
            if (picUrl != null) {
                json.put("picUrl", picUrl);
            }
            if (type != 0) {
                json.put("type", type);
            }
            if (money != 0) {
                json.put("money", money);
            }
            if (opened) {
                json.put("opened", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PROTOCOL + json.toString();
    }

    /**
     * Always returns a RedPacket. A null or unprefixed string, or bad JSON, leaves the defaults.
     */
    public static RedPacket parse(String content) {
        RedPacket redPacket = new RedPacket();
        if (content != null && content.startsWith(PROTOCOL)) {
            try {
                JSONObject json = new JSONObject(content.substring(PROTOCOL.length()));
                redPacket.setId(json.optLong("id"));
                redPacket.setComment(json.optString("comment"));
                redPacket.setPicUrl(json.optString("picUrl", null));
                redPacket.setType(json.optInt("type"));
                redPacket.setMoney(json.optDouble("money", 0));
                redPacket.setOpened(json.optBoolean("opened"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return redPacket;
    }
}
