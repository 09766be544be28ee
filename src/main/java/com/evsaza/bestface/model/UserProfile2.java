/*
 * Holds a user's profile on top of BaseUserInfo: personal details, album items, counters,
 * community data and per-login flags, mostly as plain fields with getters and setters. Some values
 * live in two places. setUserName writes both this class's userName and the base-class copy, and
 * fromJson fills several values through base-class setters and mirrors the head image into
 * headImage. fromJson builds a listed user from JSON. isFriend checks a name against the logged-in
 * user and the inherited friend list, and getDefaultPhotoUrl picks the first album item of type 1.
 */
package com.evsaza.bestface.model;

import android.text.TextUtils;

import com.evsaza.session.SessionManager;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.model.CommunityInfo;
import com.evsaza.bestface.community.model.Counter;
import com.evsaza.bestface.community.model.UserInfo;
import com.evsaza.bestface.im.ApplyFriendItem;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProfile2 extends BaseUserInfo implements Serializable {

    private int age;
    private int status;
    private String alias;
    private String nickname;
    private long userId;
    private String backgroundImage;
    /**
     * -1 marks level and rank as not yet known; fromJson keeps -1 for a missing level key.
     */
    private int level = -1;
    private int rank = -1;
    private int fansCount;
    private int followCount;
    private String userName;
    private String phone;
    private String pinyin;
    private String email;
    private String headImage;
    private int gender;
    private String region;
    private String province;
    private String city;
    private int country;
    private boolean hidden;
    private boolean starred;
    private boolean blacklisted;
    /** 相册 **/
    private ArrayList<Item> albums = new ArrayList<Item>();
    private String address;
    private String note;
    private String introduction;
    private boolean verified;
    private boolean isPublic;
    private String qrCode;
    private String coverUrl;
    private int sourceType;
    private boolean muted = false;
    /**
     * Created up front, so getConfig returns a usable object unless setConfig is given null.
     */
    private UserProgress config = new UserProgress();
    /**
     * Starts empty and is reached through getCommunityPosts, which returns this same list, so
     * callers fill it in place.
     */
    private List<UserInfo> communityPosts = new ArrayList<UserInfo>();
    /**
     * community and communityInfo have no setter in this class and start as null, so their getters
     * can return null.
     */
    private Counter community;
    private CommunityInfo communityInfo;
    /** 红包随机金额列表本次登录已取过 **/
    private boolean moneyListCached;
    private boolean hasShop;
    /** 总公司的手机号 **/
    private String superPhone;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Keeps the login's session id in the SessionManager instance, so calling this changes the
     * current session; the user name stays the account set by setUserName.
     */
    public void setUserName2(String userName) {
        // Only forwards the name to the SessionManager singleton; this object's userName and the
        // base-class copy are left unchanged.
        SessionManager.getInstance().setUserName(userName);
    }

    /**
     * Sets the name both here and in the cached part of the profile.
     */
    @Override
    public void setUserName(String userName) {
        // Runs the base-class setter and then stores the local field, so both copies hold the same
        // value afterwards.
        super.setUserName(userName);
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isBlacklisted() {
        return blacklisted;
    }

    public void setBlacklisted(boolean blacklisted) {
        this.blacklisted = blacklisted;
    }

    public ArrayList<Item> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<Item> albums) {
        this.albums = albums;
    }

    /**
     * Empty or null names are never friends, and the logged-in user's own name always counts as
     * one. Otherwise the inherited friendList is scanned, and a match needs exact, case-sensitive
     * equality; for example, "abc" does not match "ABC".
     */
    public boolean isFriend(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        if (userName.equals(LPApplicationLike.getUserName())) {
            return true;
        }

        for (ApplyFriendItem friendItem : this.friendList) {
            if (friendItem.getUserName().equals(userName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value of the first album item whose type is 1, in list order. Returns null when
     * albums is null, empty, or has no such item.
     */
    public String getDefaultPhotoUrl() {
        if (albums != null) {
            for (Item ownerPhotoItem : albums) {
                if (ownerPhotoItem.getItemType() == 1) {
                    return ownerPhotoItem.getItemValue();
                }
            }
        }
        return null;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public List<UserInfo> getCommunityPosts() {
        return communityPosts;
    }

    /**
     * Reads a listed user (nearby or classified contacts). Returns null for a null object;
     * missing keys give empty strings or 0, except a missing level, which stays -1.
     */
    public static UserProfile2 fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserProfile2 user = new UserProfile2();
        // userName is assigned directly and then passed to setUserName, which sets it again and
        // also stores it in the base class.
        user.userId = json.optLong("userId");
        user.userName = json.optString("userName");
        user.setUserName(user.userName);
        user.setLoginAccount(json.optString("loginAccount"));
        user.nickname = json.optString("nickname");
        // headImage copies what setHeadImgUrl just stored, so both hold the same string.
        user.setHeadImgUrl(json.optString("headImgUrl"));
        user.headImage = user.getHeadImgUrl();
        user.setCompanyName(json.optString("companyName"));
        user.setPosition(json.optString("position"));
        user.setIndustryProvide(json.optString("industryProvide"));
        user.setVAreaName(json.optString("vAreaName"));
        user.setContacts(json.optString("contacts"));
        user.city = json.optString("city");
        user.gender = json.optInt("gender");
        user.level = json.optInt("level", -1);
        user.setFishPond(json.optInt("fishPond"));
        user.setPrestige(json.optInt("prestige"));
        // certify and shopCertify count as true only when they hold 1. isFriend is read with
        // optBoolean, which gives false when the key is missing.
        user.setCertified(json.optInt("certify") == 1);
        user.setShopCertified(json.optInt("shopCertify") == 1);
        user.setFriend2(json.optBoolean("isFriend"));
        return user;
    }

    public Counter getCommunity() {
        return community;
    }

    public CommunityInfo getCommunityInfo() {
        return communityInfo;
    }

    public boolean isMoneyListCached() {
        return moneyListCached;
    }

    public void setMoneyListCached(boolean moneyListCached) {
        this.moneyListCached = moneyListCached;
    }

    public void setHasShop(boolean hasShop) {
        this.hasShop = hasShop;
    }

    public void setSuperPhone(String superPhone) {
        this.superPhone = superPhone;
    }

    public UserProgress getConfig() {
        return config;
    }

    public void setConfig(UserProgress config) {
        this.config = config;
    }

}
