/*
 * Holds one user record stored through the litesuits ORM, with each persisted field bound to a
 * column name kept in a public constant. Fields marked @Ignore live only in memory. The record's
 * identity rests on userName alone: it is the primary key, and equals and hashCode both use it.
 * getCertifyType folds the two certification flags into a single code.
 */
package com.evsaza.bestface.fetcher;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class FriendInfo implements Serializable {

    public final static String COL_USERNAME            = "_userName";
    public final static String COL_NICKNAME            = "_nickName";
    public final static String COL_PROFILE_URL         = "_profileUrl";
    public final static String COL_CARD_PICTURE_URL    = "_cardPictureUrl";
    public final static String COL_CIRCLE_PICTURE_URL  = "_circlePictureUrl";
    public final static String COL_GROUPIDSNICKNAME_JSON   = "_groupIdsNickNameJson";
    public final static String COL_USERID              = "_userId";
    public final static String COL_GROUPMEMBERSIMG     = "_groupMembersImg";
    public final static String COL_CERTIFY             = "_certify";
    public final static String COL_PRESTIGE_AMOUNT     = "_prestigeAmount";
    public final static String COL_POSITION            = "_position";
    public final static String COL_COMPANY             = "_company";
    public final static String COL_IS_UPGRADE_GROUP    = "_isUpgradeGroup";
    public final static String COL_COMMONFRIEND_NUM    = "_commonFriendNum";
    public final static String COL_USERINFO_JSON       = "_userInfoJson";
    public final static String COL_SHOPCERTIFY         = "_shopCertify";
    public final static String COL_FISH_POND           = "_fishPond";

    /**
     * BY_MYSELF means the caller must set the user name before saving, because the ORM does not
     * generate this key.
     */
    @Column(COL_USERNAME) @PrimaryKey(AssignType.BY_MYSELF)
    private String  userName;
    @Column(COL_NICKNAME)
    private String  nickName;
    @Column(COL_PROFILE_URL)
    private String  profileUrl;
    @Column(COL_CARD_PICTURE_URL)
    private String  cardPictureUrl;
    @Column(COL_CIRCLE_PICTURE_URL)
    private String  circlePictureUrl;
    @Column(COL_USERID)
    private long    userId;
    @Column(COL_GROUPMEMBERSIMG)
    private String  groupMembersImg;
    @Column(COL_CERTIFY)
    private boolean isCertify;
    @Column(COL_PRESTIGE_AMOUNT)
    private int     prestigeAmount;
    @Column(COL_POSITION)
    private String  position;
    @Column(COL_COMPANY)
    private String  company;
    @Column(COL_IS_UPGRADE_GROUP)
    private boolean  isUpgradeGroup;
    @Column(COL_COMMONFRIEND_NUM)
    private int commonFriendNum;
    /**
     * Stored as plain text; nothing in this class parses it.
     */
    @Column(COL_USERINFO_JSON)
    private String  userInfoJsonStr;
    @Column(COL_SHOPCERTIFY)
    private boolean isShopCertify;
    @Column(COL_FISH_POND)
    private int fishPond;
    /** 非持久化参数 */
    @Ignore
    private boolean hasFetched;
    private int disableSendMsg;
    private String  sortSpelling;
    /**
     * Nothing in this class keeps this string and groupIdsNickNameMap in step. The map starts
     * empty and is not stored by the ORM.
     */
    @Column(COL_GROUPIDSNICKNAME_JSON)
    private String groupIdsNickNameJson;
    @Ignore
    public Map<String, String> groupIdsNickNameMap = new HashMap<String, String>();

    public String getUserName() {
        return userName;
    }

    /**
     * Because equals and hashCode use userName, changing it while the object sits in a HashSet or
     * serves as a HashMap key makes that entry unreachable.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getCirclePictureUrl() {
        return circlePictureUrl;
    }

    public void setCirclePictureUrl(String circlePictureUrl) {
        this.circlePictureUrl = circlePictureUrl;
    }

    public String getCardPictureUrl() {
        return cardPictureUrl;
    }

    public void setCardPictureUrl(String cardPictureUrl) {
        this.cardPictureUrl = cardPictureUrl;
    }

    public boolean isHasFetched() {
        return hasFetched;
    }

    public void setHasFetched(boolean hasFetched) {
        this.hasFetched = hasFetched;
    }

    public String getGroupIdsNickNameJson(){
        return groupIdsNickNameJson;
    }

    public void setGroupIdsNickNameJson(String groupIdsNickNameJson){
        this.groupIdsNickNameJson = groupIdsNickNameJson;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getGroupMembersImg() {
        return groupMembersImg;
    }

    public void setGroupMembersImg(String groupMembersImg) {
        this.groupMembersImg = groupMembersImg;
    }

    public boolean isCertify() {
        return isCertify;
    }

    public void setCertify(boolean isCertify) {
        this.isCertify = isCertify;
    }

    public int getPrestigeAmount() {
        return prestigeAmount;
    }

    public void setPrestigeAmount(int prestigeAmount) {
        this.prestigeAmount = prestigeAmount;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public boolean isUpgradeGroup() {
        return isUpgradeGroup;
    }

    public void setUpgradeGroup(boolean isUpgradeGroup) {
        this.isUpgradeGroup = isUpgradeGroup;
    }

    public int getCommonFriendNum() {
        return commonFriendNum;
    }

    public void setCommonFriendNum(int commonFriendNum) {
        this.commonFriendNum = commonFriendNum;
    }

    public String getUserInfoJsonStr() {
        return userInfoJsonStr;
    }

    public void setUserInfoJsonStr(String userInfoJsonStr) {
        this.userInfoJsonStr = userInfoJsonStr;
    }

    public String getSortSpelling() {
        return sortSpelling;
    }

    public void setSortSpelling(String sortSpelling) {
        this.sortSpelling = sortSpelling;
    }

    public int getDisableSendMsg() {
        return disableSendMsg;
    }

    public void setDisableSendMsg(int disableSendMsg) {
        this.disableSendMsg = disableSendMsg;
    }

    public boolean isShopCertify() {
        return isShopCertify;
    }

    public void setShopCertify(boolean isShopCertify) {
        this.isShopCertify = isShopCertify;
    }

    public int getFishPond() {
        return fishPond;
    }

    public void setFishPond(int fishPond) {
        this.fishPond = fishPond;
    }

    /**
     * Two instances are equal when their user names match, whatever their other fields hold.
     * Because the check uses instanceof, subclass instances compare the same way.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FriendInfo)) {
            return false;
        }
        return userName.equals(((FriendInfo)o).getUserName());
    }

    /**
     * Agrees with equals by hashing only userName, and uses 0 for a null name.
     */
    @Override
    public int hashCode() {
        return userName == null ? 0 : userName.hashCode();
    }

    /**
     * Shop certification takes precedence: both flags true gives 2, only isCertify gives 1, and
     * neither gives 0.
     */
    public int getCertifyType() {
        if (isShopCertify()) {
            return 2;
        } else if (isCertify()) {
            return 1;
        }
        return 0;
    }
}
