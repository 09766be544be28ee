package com.evsaza.bestface.model;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "X opened your red envelope" tip sent in chat as PROTOCOL followed by a JSON object. senderName and receiverName hold accounts, the nicknames are kept apart. allReceived is 1 once the last share is taken.
 */
public class RedPacketTip implements Serializable {

    private long hongBaoId;
    private String senderName;
    private String senderNickname;
    private String receiverName;
    private String receiverNickname;
    private int allReceived;

    public void setHongBaoId(long hongBaoId) {
        this.hongBaoId = hongBaoId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverNickname() {
        return receiverNickname;
    }

    public void setReceiverNickname(String receiverNickname) {
        this.receiverNickname = receiverNickname;
    }

    public int getAllReceived() {
        return allReceived;
    }

    public void setAllReceived(int allReceived) {
        this.allReceived = allReceived;
    }

    public static final String PROTOCOL = "lpprotocol://hongBaoTip/";

    public long getId() {
        return hongBaoId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("hongBaoId", hongBaoId);
            json.put("senderName", senderName);
            json.put("senderNickname", senderNickname);
            json.put("receiverName", receiverName);
            json.put("receiverNickname", receiverNickname);
            json.put("allReceived", allReceived);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PROTOCOL + json.toString();
    }

    /**
     * Always returns a tip; a null or unprefixed string, or bad JSON, leaves the defaults.
     */
    public static RedPacketTip parse(String content) {
        RedPacketTip tip = new RedPacketTip();
        if (content != null && content.startsWith(PROTOCOL)) {
            try {
                JSONObject json = new JSONObject(content.substring(PROTOCOL.length()));
                tip.hongBaoId = json.optLong("hongBaoId");
                tip.senderName = json.optString("senderName");
                tip.senderNickname = json.optString("senderNickname");
                tip.receiverName = json.optString("receiverName");
                tip.receiverNickname = json.optString("receiverNickname");
                tip.allReceived = json.optInt("allReceived");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tip;
    }
}
