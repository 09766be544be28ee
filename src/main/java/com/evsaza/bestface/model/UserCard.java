package com.evsaza.bestface.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCard implements Serializable
{

    /**
     * Starts at -1, so a card built by fromCardUrl, which does not read userId, keeps -1. fromJson
     * sets 0 instead when the key is missing.
     */
    long userId = -1;

    private long cardId;

    String loginAccount;

    String nickname;

    int userType;

    String headImgUrl;

    String cardUrl;

    String job;

    String companyName;
    long companyId;

    String school;

    String address;

    String email;

    String phone;

    String position;

    String qq;

    int shopType;

    private String region;

    String city;

    private String district;

    String shopUrl;

    double rating;

    double balance;

    String shopAddress;

    private boolean editable;

    String remark;

    /**
     * Cached score written only by calculateCompleteness. Reading it through getCompleteness
     * recomputes it first, so it matches the fields at the time of the call.
     */
    int completeness;

    long lastLoginTime;

    private int viewCount;

    boolean visible;

    /**
     * Sent in the card link as an integer and read back with optInt, so a missing key gives 0.
     */
    int phoneVisibility;

    boolean verified;

    /**
     * Encoded in the card link under the key certify, as 1 for true and 0 for false.
     */
    boolean certified;

    String industry;

    private int gender;

    /**
     * Starts as an empty list. setTags stores whatever it is given, so the field can become null.
     */
    private List<String> tags = new ArrayList<String>();

    String wechat;

    String website;

    String weixinId;

    String ownerName;

    private int status;

    long lastUpdateTime = 0;

    String bio;
    private String hobby;

    private int rank;

    private int workYears;

    private int sortMode;

    long lastActiveTime;

    /**
     * Created lazily by getEducations. setEducations does not sort, so sortEducations must be
     * called after the list changes.
     */
    private List<EducationRecord> educations;

    /**
     * Created lazily by getExperiences. setExperiences sorts the new list in place right away.
     */
    private List<WorkExperience> experiences;

    public void setSortMode(int mode)
    {
        sortMode = mode;
    }

    public int getRank()
    {
        return rank;
    }

    public void setRank(int rank)
    {
        this.rank = rank;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public int getWorkYears()
    {
        return workYears;
    }

    public void setWorkYears(int workYears)
    {
        this.workYears = workYears;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getLoginAccount()
    {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount)
    {
        this.loginAccount = loginAccount;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public int getUserType()
    {
        return userType;
    }

    public void setUserType(int userType)
    {
        this.userType = userType;
    }

    public void setIndustry(String industry)
    {
        this.industry = industry;
    }

    public String getIndustry()
    {
        return industry;
    }

    public String getHeadImgUrl()
    {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl)
    {
        this.headImgUrl = headImgUrl;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public String getCardUrl()
    {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl)
    {
        this.cardUrl = cardUrl;
    }

    public String getJob()
    {
        return job;
    }

    public void setJob(String job)
    {
        this.job = job;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public long getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId(long companyId)
    {
        this.companyId = companyId;
    }

    public String getSchool()
    {
        return school;
    }

    public void setSchool(String school)
    {
        this.school = school;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getPosition()
    {
        return position;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    public String getQq()
    {
        return qq;
    }

    public void setQq(String qq)
    {
        this.qq = qq;
    }

    public void setWechat(String wechat)
    {
        this.wechat = wechat;
    }

    public void setWebsite(String website)
    {
        this.website = website;
    }

    public void setWeixinId(String weixinId)
    {
        this.weixinId = weixinId;
    }

    public void setLastLoginTime(long lastLoginTime)
    {
        this.lastLoginTime = lastLoginTime;
    }

    public int getShopType()
    {
        return shopType;
    }

    public void setShopType(int shopType)
    {
        this.shopType = shopType;
    }

    public String getShopUrl()
    {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl)
    {
        this.shopUrl = shopUrl;
    }

    public void setLastActiveTime(long lastActiveTime)
    {
        this.lastActiveTime = lastActiveTime;
    }

    public String getShopAddress()
    {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress)
    {
        this.shopAddress = shopAddress;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public double getRating()
    {
        return rating;
    }

    public void setRating(double rating)
    {
        this.rating = rating;
    }

    public double getBalance()
    {
        return balance;
    }

    public void setBalance(double balance)
    {
        this.balance = balance;
    }

    /**
     * Recomputes the score on every call before returning it, so setting fields and then calling
     * this gives the current value.
     */
    public int getCompleteness()
    {
        calculateCompleteness();
        return completeness;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public int getViewCount()
    {
        return viewCount;
    }

    public void setViewCount(int viewCount)
    {
        this.viewCount = viewCount;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Adds fixed points for each non-empty field, from a floor of 10 up to a ceiling of 100.
     * Example: with only nickname and phone set and userType 0, the score is 10 + 10 plus the
     * fixed 10, which is 30.
     */
    public void calculateCompleteness()
    {
        completeness = 0;
        // userType 1 or 2 earns 5 points. Any other type adds nothing.
        if (userType == 1 || userType == 2) {
            completeness += 5;
        }
        if (!TextUtils.isEmpty(qq)) {
            completeness += 5;
        }
        if (!TextUtils.isEmpty(email)) {
            completeness += 5;
        }
        if (!TextUtils.isEmpty(address)) {
            completeness += 5;
        }
        // A head image and a nickname weigh 10 points each.
        if (!TextUtils.isEmpty(headImgUrl)) {
            completeness += 10;
        }
        if (!TextUtils.isEmpty(nickname)) {
            completeness += 10;
        }
        // These 10 points are added unconditionally, which sets the floor.
        completeness += 10;
        if (!TextUtils.isEmpty(school)) {
            completeness += 5;
        }
        if (!TextUtils.isEmpty(shopAddress)) {
            completeness += 5;
        }

        // Company, position, phone and remark weigh 10 each, twice the weight of qq, email,
        // address, school and shop address.
        if (!TextUtils.isEmpty(companyName)) {
            completeness += 10;
        }
        if (!TextUtils.isEmpty(position)) {
            completeness += 10;
        }
        if (!TextUtils.isEmpty(phone)) {
            completeness += 10;
        }
        if (!TextUtils.isEmpty(remark)) {
            completeness += 10;
        }

    }

    public int getPhoneVisibility()
    {
        return phoneVisibility;
    }

    public void setPhoneVisibility(int phoneVisibility)
    {
        this.phoneVisibility = phoneVisibility;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public void setVerified(boolean verified)
    {
        this.verified = verified;
    }

    public boolean isCertified()
    {
        return certified;
    }

    public void setCertified(boolean certified)
    {
        this.certified = certified;
    }

    public long getCardId()
    {
        return cardId;
    }

    public void setCardId(long cardId)
    {
        this.cardId = cardId;
    }

    public String getRegion()
    {
        return region;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public String getDistrict()
    {
        return district;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    public int getGender()
    {
        return gender;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public List<String> getTags()
    {
        return tags;
    }

    public void setTags(List<String> tags)
    {
        this.tags = tags;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setLastUpdateTime(long lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getBio()
    {
        return bio;
    }

    public void setBio(String bio)
    {
        this.bio = bio;
    }

    /**
     * Creates and stores an empty list on the first call if none is set. The result is therefore
     * never null, and adding to it changes the card.
     */
    public List<EducationRecord> getEducations()
    {
        if (educations == null) {
            educations = new ArrayList<EducationRecord>();
        }
        return educations;
    }

    public void setEducations(List<EducationRecord> educations)
    {
        this.educations = educations;
    }

    /**
     * Uses the same lazy creation as getEducations.
     */
    public List<WorkExperience> getExperiences()
    {
        if (experiences == null) {
            experiences = new ArrayList<WorkExperience>();
        }
        return experiences;
    }

    public String getHobby()
    {
        return hobby;
    }

    public void setHobby(String hobby)
    {
        this.hobby = hobby;
    }

    /**
     * Sorts the given list in place. A null argument is replaced by a new empty list through
     * getExperiences.
     */
    public void setExperiences(List<WorkExperience> experiences)
    {
        this.experiences = experiences;
        this.sortExperiences();
    }

    /**
     * Sorts in place with WorkComparator: later start dates first, a "9999" start last, and null
     * starts ahead of everything.
     */
    public void sortExperiences()
    {
        List<WorkExperience> list = this.getExperiences();
        if (list != null) {
            Collections.sort(list, new WorkComparator(this));
        }
    }

    /**
     * Sorts the education list in place with EducationComparator, which uses the same ordering
     * rules as WorkComparator.
     */
    public void sortEducations()
    {
        List<EducationRecord> list = this.getEducations();
        if (list != null) {
            Collections.sort(list, new EducationComparator(this));
        }
    }

    /**
     * Reads only five keys. Every other field keeps its default, and missing keys give empty
     * strings and zeros, not null.
     */
    public static UserCard fromJson(JSONObject ob)
    {
        UserCard card = new UserCard();
        card.setLoginAccount(ob.optString("loginAccount"));
        card.setUserId(ob.optLong("userId"));
        card.setCompanyName(ob.optString("companyName"));
        card.setPosition(ob.optString("position"));
        card.setShopType(ob.optInt("shopType"));
        return card;
    }

    /**
     * An empty company or phone is written as placeholder text, so fromCardUrl on this output
     * returns the placeholder rather than an empty string. A null string field is dropped by put
     * and reads back as empty.
     */
    @Override
    public String toString()
    {
        JSONObject ob = new JSONObject();
        try {
            ob.put("loginAccount", loginAccount);
            ob.put("nickname", nickname);
            ob.put("headimgurl", headImgUrl);
            ob.put("companyName", TextUtils.isEmpty(companyName) ? "(未填写公司)" : companyName);
            ob.put("phone", TextUtils.isEmpty(phone) ? "(未填写电话号码)" : phone);
            ob.put("position", position);
            ob.put("cardUrl", cardUrl);
            ob.put("phoneVisibility", phoneVisibility);
            // Written as 1 or 0, and fromCardUrl turns it back into a boolean by testing for 1.
            ob.put("certify", certified ? 1 : 0);
            // userId and shopType are written into the link, but fromCardUrl reads neither of
            // them.
            ob.put("userId", userId);
            ob.put("shopType", shopType);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return "lpprotocol://cardInfo/" + ob.toString();
    }

    /**
     * Always returns a new card. For a null string, a string without the cardInfo prefix, or
     * malformed JSON, every field keeps its default, including userId -1.
     */
    public static UserCard fromCardUrl(String cardUrl)
    {
        UserCard card = new UserCard();
        // The link must begin with the exact cardInfo prefix, and the rest must be a single JSON
        // object.
        if (cardUrl != null && cardUrl.startsWith("lpprotocol://cardInfo/")) {
            cardUrl = cardUrl.substring("lpprotocol://cardInfo/".length());
            try {
                JSONObject ob = new JSONObject(cardUrl);
                card.setLoginAccount(ob.optString("loginAccount"));
                card.setNickname(ob.optString("nickname"));
                card.setHeadImgUrl(ob.optString("headimgurl"));
                card.setCompanyName(ob.optString("companyName"));
                card.setPhone(ob.optString("phone"));
                card.setPosition(ob.optString("position"));
                card.setCardUrl(ob.optString("cardUrl"));
                // A missing phoneVisibility gives 0, and a missing certify gives false.
                card.setPhoneVisibility(ob.optInt("phoneVisibility"));
                card.setCertified(ob.optInt("certify") == 1);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return card;
    }
}
