package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group event tip (join, leave, rename, gag ...) sent in chat as PROTOCOL followed by a JSON object; toString and parse are its two directions. The type codes are OrderConstants' type* values.
 */
public class GroupTipMessage implements Serializable {

    private int type;
    private String groupId;
    private String groupName;
    /** account of the member who did it */
    private String operater;
    private String operaterName;
    /** "1" when the member joined by applying */
    private String isApply;
    /** 1 when the operated members may not send */
    private int disableSendMsg;
    private List<Operated> operateds;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOperater() {
        return operater;
    }

    public void setOperater(String operater) {
        this.operater = operater;
    }

    public String getOperaterName() {
        return operaterName;
    }

    public void setOperaterName(String operaterName) {
        this.operaterName = operaterName;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public int getDisableSendMsg() {
        return disableSendMsg;
    }

    public void setDisableSendMsg(int disableSendMsg) {
        this.disableSendMsg = disableSendMsg;
    }

    public List<Operated> getOperateds() {
        return operateds;
    }

    public void setOperateds(List<Operated> operateds) {
        this.operateds = operateds;
    }

    public static final String PROTOCOL = "lpprotocol://groupTip/";

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("groupId", groupId);
            json.put("groupName", groupName);
            json.put("operater", operater);
            json.put("operaterName", operaterName);
            json.put("isApply", isApply);
            json.put("disableSendMsg", disableSendMsg);
            JSONArray array = new JSONArray();
            if (operateds != null) {
                for (Operated operated : operateds) {
                    JSONObject item = new JSONObject();
                    item.put("operatedId", operated.operatedId);
                    item.put("operatedName", operated.operatedName);
                    array.put(item);
                }
            }
            json.put("operateds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return PROTOCOL + json.toString();
    }

    /**
     * Always returns a message; a null or unprefixed string, or bad JSON, leaves the defaults.
     * operateds is never null after parse.
     */
    public static GroupTipMessage parse(String content) {
        GroupTipMessage message = new GroupTipMessage();
        message.operateds = new ArrayList<Operated>();
        if (content != null && content.startsWith(PROTOCOL)) {
            try {
                JSONObject json = new JSONObject(content.substring(PROTOCOL.length()));
                message.type = json.optInt("type");
                message.groupId = json.optString("groupId");
                message.groupName = json.optString("groupName");
                message.operater = json.optString("operater");
                message.operaterName = json.optString("operaterName");
                message.isApply = json.optString("isApply");
                message.disableSendMsg = json.optInt("disableSendMsg");
                JSONArray array = json.optJSONArray("operateds");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    Operated operated = new Operated();
                    operated.operatedId = item.optString("operatedId");
                    operated.operatedName = item.optString("operatedName");
                    message.operateds.add(operated);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * A member the event applies to.
     */
    public static class Operated implements Serializable {
        public String operatedId;
        public String operatedName;
    }
}
