package com.evsaza.bestface.community.model;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * A community the user follows, as the followed list shows it. rank is the community id, level its count of new posts, enabled whether it is pinned to the top; followState is 1 while the user follows it.
 */
public class UserInfo implements Serializable {

    private String userId;
    private long rank;
    private int level;
    private boolean enabled;
    private boolean official;
    private long createTime;
    private long lastLoginTime;
    private int followState;
    private String loginAccount;
    private String shopName;
    private String headImgUrl;
    private String companyName;
    private String position;
    private String signature;
    private boolean certified;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getShopName() {
        return shopName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPosition() {
        return position;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isCertified() {
        return certified;
    }

    private int savedFollowState;

    /**
     * Returns null for a null object; missing keys give empty strings, 0 or false.
     */
    public static UserInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.userId = json.optString("userId");
        info.rank = json.optLong("communityId");
        info.level = json.optInt("newCount");
        info.enabled = json.optInt("ifPutFirst") == 1;
        info.official = json.optInt("isOfficial") == 1;
        info.createTime = json.optLong("createTime");
        info.lastLoginTime = json.optLong("lastLoginTime");
        info.followState = json.optInt("followState");
        info.loginAccount = json.optString("loginAccount");
        info.shopName = json.optString("shopName");
        info.headImgUrl = json.optString("headImgUrl");
        info.companyName = json.optString("companyName");
        info.position = json.optString("position");
        info.signature = json.optString("signature");
        info.certified = json.optInt("certify") == 1;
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
