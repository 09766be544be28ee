/*
 * Models one comment on a circle post, built either locally by create for the signed-in user or
 * from a server JSON object by fromJson or parseJson. Both JSON paths read the same keys, fill
 * receiver fields from keys spelled receive*, and pass avatar paths through
 * ServerConfig.toResourceUrl. The formatted time is computed once and cached. create and
 * isSentByMe both dereference the current user from the application singleton, so getUserInfo must
 * return a profile before either is called.
 */
package com.evsaza.bestface.model;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.AppUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class CircleComment implements Serializable {

    long id;
    long circleMsgId;
    long senderId;
    String senderName;
    String senderUserName;
    String senderHeadImg;
    long receiverId;
    String receiverName;
    String receiverUserName;
    String receiverHeadImg;
    String content;
    long createTime;
    boolean certified;

    private String cachedTime;

    /**
     * Takes id, text and post id from the arguments and the sender fields from the current user
     * profile. Receiver fields are set only when isRelay is true, so a top-level comment keeps
     * receiverId 0 and receiverName null. createTime is the local clock at creation, not a server
     * value.
     */
    public static CircleComment create(long id, String content, long tmpId, long receiverId, String receiverName, boolean isRelay, boolean certified) {
        CircleComment comment = new CircleComment();
        comment.id = id;
        comment.content = content;
        comment.circleMsgId = tmpId;

        UserProfile2 self = LPApplicationLike.getInstance().getUserInfo();
        comment.senderHeadImg = self.getPinyin();
        comment.senderName = self.getHeadImage();
        comment.senderId = self.getUserId();

        // 回复
        if (isRelay) {
            comment.receiverId = receiverId;
            comment.receiverName = receiverName;
        }
        comment.certified = certified;
        comment.createTime = System.currentTimeMillis();
        return comment;
    }

    /**
     * Formats createTime on the first call and returns the cached string afterwards, so a later
     * change to createTime is not reflected.
     */
    public String getCachedTime() {
        if (cachedTime == null) {
            cachedTime = AppUtils.formatDateTime(createTime);
        }
        return cachedTime;
    }

    /**
     * Compares by user id only, so the result follows whichever user is signed in at call time.
     */
    public boolean isSentByMe() {
        long userId = LPApplicationLike.getInstance().getUserInfo().getUserId();
        return senderId == userId;
    }

    /**
     * Overwrites every parsed field on this instance; missing keys become 0, an empty string or
     * false through the opt defaults, and certify is read here as a JSON boolean.
     */
    public void parseJson(JSONObject obj) {
        id = obj.optLong("id");
        circleMsgId = obj.optLong("circleMsgId");
        senderId = obj.optLong("senderId");
        senderName = obj.optString("senderName");
        senderUserName = obj.optString("senderUserName");

        receiverId = obj.optLong("receiveId");
        receiverName = obj.optString("receiveName");
        receiverUserName = obj.optString("receiveUserName");
        content = obj.optString("content");
        createTime = obj.optLong("createTime");

        senderHeadImg = ServerConfig.toResourceUrl(obj.optString("headimgurl"));
        receiverHeadImg = ServerConfig.toResourceUrl(obj.optString("headimgurlReceive"));
        certified = obj.optBoolean("certify", false);
    }

    public static CircleComment fromJson(JSONObject obj) {
        CircleComment comment = new CircleComment();

        comment.id = obj.optLong("id");
        comment.circleMsgId = obj.optLong("circleMsgId");
        comment.senderId = obj.optLong("senderId");
        comment.senderName = obj.optString("senderName");
        comment.senderUserName = obj.optString("senderUserName");

        comment.receiverId = obj.optLong("receiveId");
        comment.receiverName = obj.optString("receiveName");
        comment.receiverUserName = obj.optString("receiveUserName");
        comment.content = obj.optString("content");
        comment.createTime = obj.optLong("createTime");

        comment.senderHeadImg = ServerConfig.toResourceUrl(obj.optString("headimgurl"));
        comment.receiverHeadImg = ServerConfig.toResourceUrl(obj.optString("headimgurlReceive"));
        // Here certify is read as an int, so only the value 1 marks the comment certified;
        // parseJson reads the same key as a boolean.
        comment.certified = obj.optInt("certify") == 1;
        return comment;
    }

    /**
     * Two comments are equal when their ids match, whatever their other fields hold, so list
     * lookups such as remove and contains match by id.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CircleComment) {
            CircleComment comment = (CircleComment) o;
            long circleMsgId = comment.getId();
            if (this.id == circleMsgId) {
                return true;
            }
        }
        return false;
    }

    public long getId() {
        return id;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getContent() {
        return content;
    }

    public String getSenderHeadImg() {
        return senderHeadImg;
    }

    public boolean isCertified() {
        return certified;
    }
}
