package com.evsaza.bestface.model;

import java.io.Serializable;

public class SYQUser implements Serializable {

    private String circlePictureUrl;
    private String headImgUrl;
    private String nickName;
    private String signature;
    private long userId;
    private String userName;

    public String getCirclePictureUrl() {
        return circlePictureUrl;
    }

    public void setCirclePictureUrl(String circlePictureUrl) {
        this.circlePictureUrl = circlePictureUrl;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
