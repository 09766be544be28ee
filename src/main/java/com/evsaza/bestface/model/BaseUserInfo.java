package com.evsaza.bestface.model;

import com.evsaza.bestface.im.ApplyFriendItem;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The part of the signed-in user's profile that is cached locally between sessions (friends, friend groups and when they were loaded), plus the account state fields the profile screens read. The cache row is keyed by the user name.
 */
public class BaseUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column("_username")
    @PrimaryKey(AssignType.BY_MYSELF)
    private String userName;

    /** 好友列表缓存时间 */
    @Column("_cache_time")
    private long cacheTime;

    @Column("_friend_groups")
    private ArrayList<FriendGroup> friendGroups = new ArrayList<FriendGroup>();

    @Column("_friend_list")
    protected ArrayList<ApplyFriendItem> friendList = new ArrayList<ApplyFriendItem>();

    private String loginAccount;
    private String headImgUrl;
    private String circlePictureUrl;
    private String signature;
    private String companyName;
    private String position;
    private String contacts;
    private String industryProvide;
    private String vAreaName;
    private String password;
    private int fishPond;
    private int prestige;
    private boolean authPending;
    private boolean certified;
    private boolean shopCertified;
    private boolean flagged;
    private boolean friend2;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public ArrayList<FriendGroup> getFriendGroups() {
        return friendGroups;
    }

    public void setFriendGroups(ArrayList<FriendGroup> friendGroups) {
        this.friendGroups = friendGroups;
    }

    /**
     * Returns the live list, so changes made by the caller alter this profile.
     */
    public ArrayList<ApplyFriendItem> getFriendList() {
        return friendList;
    }

    public void setFriendList(ArrayList<ApplyFriendItem> friendList) {
        this.friendList = friendList;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getCirclePictureUrl() {
        return circlePictureUrl;
    }

    public void setCirclePictureUrl(String circlePictureUrl) {
        this.circlePictureUrl = circlePictureUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getIndustryProvide() {
        return industryProvide;
    }

    public void setIndustryProvide(String industryProvide) {
        this.industryProvide = industryProvide;
    }

    public String getVAreaName() {
        return vAreaName;
    }

    public void setVAreaName(String vAreaName) {
        this.vAreaName = vAreaName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getFishPond() {
        return fishPond;
    }

    public void setFishPond(int fishPond) {
        this.fishPond = fishPond;
    }

    public int getPrestige() {
        return prestige;
    }

    public void setPrestige(int prestige) {
        this.prestige = prestige;
    }

    public void setAuthPending(boolean authPending) {
        this.authPending = authPending;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public boolean isShopCertified() {
        return shopCertified;
    }

    public void setShopCertified(boolean shopCertified) {
        this.shopCertified = shopCertified;
    }

    /**
     * Set once a friend request was sent to this user from a list.
     */
    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * True when the listed user is already a friend.
     */
    public boolean isFriend2() {
        return friend2;
    }

    public void setFriend2(boolean friend2) {
        this.friend2 = friend2;
    }
}
