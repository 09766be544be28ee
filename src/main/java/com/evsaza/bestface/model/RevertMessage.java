package com.evsaza.bestface.model;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recall notice sent in chat as PROTOCOL followed by a JSON object: the packet id and send time of the recalled message.
 */
public class RevertMessage implements Serializable {

    private String packetId;
    private long time;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public static final String PROTOCOL = "lpprotocol://revertMsg/";

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("packetId", packetId);
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PROTOCOL + json.toString();
    }

    /**
     * Always returns a message; a null or unprefixed body, or bad JSON, leaves the defaults.
     */
    public static RevertMessage parse(String content) {
        RevertMessage message = new RevertMessage();
        if (content != null && content.startsWith(PROTOCOL)) {
            try {
                JSONObject json = new JSONObject(content.substring(PROTOCOL.length()));
                message.packetId = json.optString("packetId");
                message.time = json.optLong("time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }
}
