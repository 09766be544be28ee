package com.evsaza.bestface.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.config.ServerConfig;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A comment on a 生意圈 post, possibly a reply to another user (the reply* fields are then set).
 * createTime is the display text of the time.
 */
public class Comment implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private long userId;
    private String userName;
    private String nickName;
    private String headImgUrl;
    private long replyUserId;
    private String replyUserName;
    private String replyNickName;
    private String replyHeadImgUrl;
    private String content;
    private String createTime;

    public Comment() {
    }

    /**
     * Reads one comment as the circle API returns it; missing keys give empty strings or 0.
     */
    public static Comment fromJson(JSONObject json) {
        Comment comment = new Comment();
        comment.id = json.optString("id");
        comment.userId = json.optLong("userId");
        comment.userName = json.optString("userName");
        comment.nickName = json.optString("nickName");
        comment.headImgUrl = ServerConfig.toResourceUrl(json.optString("headImgUrl"));
        comment.replyUserId = json.optLong("replyUserId");
        comment.replyUserName = json.optString("replyUserName");
        comment.replyNickName = json.optString("replyNickName");
        comment.replyHeadImgUrl = ServerConfig.toResourceUrl(json.optString("replyHeadImgUrl"));
        comment.content = json.optString("content");
        comment.createTime = json.optString("createTime");
        return comment;
    }

    public String getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public String getReplyHeadImgUrl() {
        return replyHeadImgUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Only the commenter may delete a comment.
     */
    public boolean canDelete() {
        return userName != null && userName.equals(LPApplicationLike.getUserName());
    }

    protected Comment(Parcel in) {
        id = in.readString();
        userId = in.readLong();
        userName = in.readString();
        nickName = in.readString();
        headImgUrl = in.readString();
        replyUserId = in.readLong();
        replyUserName = in.readString();
        replyNickName = in.readString();
        replyHeadImgUrl = in.readString();
        content = in.readString();
        createTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeString(headImgUrl);
        dest.writeLong(replyUserId);
        dest.writeString(replyUserName);
        dest.writeString(replyNickName);
        dest.writeString(replyHeadImgUrl);
        dest.writeString(content);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
