/*
 * Holds one user row from the connections list. fromJson fills it from a JSON object, and it also
 * carries a local follow state that no JSON key sets. The follow state moves in a cycle:
 * applyPendingFollow turns a settled state into its pending form. setFollowState then records the
 * server result, or undoPendingFollow restores the earlier state. getCertifyType combines the two
 * certification fields into a single badge value.
 */
package com.evsaza.bestface.community.relation;

import org.json.JSONObject;

public class RelationUser {
    /**
     * 认证（0：未认证；1：实名认证）
     */
    int userCertify;
    /**
     * 公司名称
     */
    String companyName;
    /**
     * 头像
     */
    String headImgUrl;
    /**
     * 当前公司职位
     */
    String position;
    /**
     * 当前威望值
     */
    int prestigeAmount;
    /**
     * 用户主键Id
     */
    String userId;
    /**
     * Nickname
     */
    String nickname;
    /**
     * 登录账号
     */
    String loginAccount;

    /**
     * Filled from JSON and exposed through getFishPond.
     */
    int fishPond;
    /**
     * 认证店铺
     */
    int shopCertify;

    public void setUserCertify(int userCertify) {
        this.userCertify = userCertify;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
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

    public int getPrestigeAmount() {
        return prestigeAmount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     *  0：未关注，1：已关注，2：关注中,3取关中 ;
     */
    private int followState = 0;

    /**
     * Accepts any int. The adapter draws nothing new for values outside 0 to 3.
     */
    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setPrestigeAmount(int prestigeAmount) {
        this.prestigeAmount = prestigeAmount;
    }

    public void setShopCertify(int shopCertify) {
        this.shopCertify = shopCertify;
    }

    public void setFishPond(int fishPond) {
        this.fishPond = fishPond;
    }

    public int getFishPond() {
        return fishPond;
    }

    public String getUserId() {
        return userId;
    }

    public int getFollowState() {
        return followState;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    /**
     * 未关注
     */
    public static final int FOLLOWED_WITHOUT_ME = 0;
    /**
     * 被自己关注
     */
    public static final int FOLLOWED_BY_ME = 1;
    /**
     * 关注中
     */
    public static final int UNDO_FOLLOW = 2;
    /**
     * 取关中
     */
    public static final int UNDO_UNFOLLOW = 3;

    /**
     * 撤销未完成的操作
     */
    public void undoPendingFollow() {
        // The settled states 0 and 1 are left unchanged, so calling this when nothing is pending
        // has no effect.
        if (followState == UNDO_FOLLOW) {
            followState = FOLLOWED_WITHOUT_ME;
        } else if (followState == UNDO_UNFOLLOW) {
            followState = FOLLOWED_BY_ME;
        }
    }

    /**
     * 进入操作中状态
     */
    public void applyPendingFollow() {
        // Example: 1 becomes 3 (unfollow pending) and 0 becomes 2. States that are already pending
        // stay as they are, which is why toggleFollow returns early for them.
        if (followState == FOLLOWED_BY_ME) {
            followState = UNDO_UNFOLLOW;
        } else if (followState == FOLLOWED_WITHOUT_ME) {
            followState = UNDO_FOLLOW;
        }
    }

    /**
     *@return int 0:未认证 1：个人认证 2：店铺认证
     */
    public int getCertifyType(){
        // Shop certification wins: shopCertify 2 with userCertify 1 gives 2. Only a shopCertify of
        // exactly 2 counts, so the value 1 in the sample JSON falls through to the userCertify
        // check.
        if (shopCertify ==2){
            return 2;
        }else if (userCertify==1){
            return 1;
        }else {
            return 0;
        }

    }

    /**
     * {"userCertify":2,"companyName":"公司名称","headImgUrl":"headImgUrl","position":"职位","prestigeAmount":20,"userId":"userId",
     * "nickname":"昵称","shopCertify":1,"fishPond":1,"loginAccount":""}
     */
    public static RelationUser fromJson(JSONObject jsonObject) {
        // The opt getters turn missing keys into 0 or an empty string instead of throwing.
        // followState is not set here, so every parsed user starts at 0, not followed.
        RelationUser entity = new RelationUser();
        entity.setUserCertify(jsonObject.optInt("userCertify"));
        entity.setCompanyName(jsonObject.optString("companyName"));
        entity.setHeadImgUrl(jsonObject.optString("headImgUrl"));
        entity.setPosition(jsonObject.optString("position"));
        entity.setPrestigeAmount(jsonObject.optInt("prestigeAmount"));
        entity.setUserId(jsonObject.optString("userId"));
        entity.setNickname(jsonObject.optString("nickname"));
        entity.setFishPond(jsonObject.optInt("fishPond"));
        entity.setShopCertify(jsonObject.optInt("shopCertify"));
        entity.setLoginAccount(jsonObject.optString("loginAccount"));
        return entity;
    }
}
