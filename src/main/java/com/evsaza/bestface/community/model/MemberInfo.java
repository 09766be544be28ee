package com.evsaza.bestface.community.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import org.json.JSONObject;
import org.json.JSONArray;

/**
 * A fan of a community. followState is 1 when the signed-in user follows the fan; pauseState and resumeState keep the value across a follow request that may fail.
 */
public class MemberInfo implements Serializable {

    private int certify;
    private String companyName;
    private int followState;
    private String headImgUrl;
    private String loginAccount;
    private String nickname;
    private String position;
    private String userId;

    public int getCertify() {
        return certify;
    }

    public void setCertify(int certify) {
        this.certify = certify;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private int savedFollowState;

    /**
     * Returns null for a null object; missing keys give empty strings or 0.
     */
    public static MemberInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MemberInfo info = new MemberInfo();
        info.userId = json.optString("userId");
        info.loginAccount = json.optString("loginAccount");
        info.nickname = json.optString("nickname");
        info.headImgUrl = json.optString("headImgUrl");
        info.companyName = json.optString("companyName");
        info.position = json.optString("position");
        info.certify = json.optInt("certify");
        info.followState = json.optInt("followState");
        return info;
    }

    /** Remembers the follow state before a follow request. */
    public void pauseState() {
        savedFollowState = followState;
    }

    /** Puts back the follow state remembered by pauseState, after a failed request. */
    public void resumeState() {
        followState = savedFollowState;
    }
}
