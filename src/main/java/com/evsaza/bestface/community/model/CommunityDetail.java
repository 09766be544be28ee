package com.evsaza.bestface.community.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import org.json.JSONObject;
import org.json.JSONArray;

/**
 * A user's community home page header: owner, shop and follow counts.
 */
public class CommunityDetail implements Serializable {

    private String backgroundImg;
    private int certify;
    private int commonNum;
    private String communityUrl;
    private int fanNum;
    private String fewFriendsText;
    private int fishPond;
    private int focusNum;
    private int friendBuyNum;
    private List<String> friendsHeadUrl;
    private String headUrl;
    private String loginAccount;
    private String nikeName;
    private int shopCertify;
    private int shopGoodsNum;
    private String shopName;
    private String shopNo;
    private String shopPic;
    private String shopUrl;
    private int totalRow;
    private boolean focus;
    private boolean subbranch;
    private boolean syncMsg;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public int getCertify() {
        return certify;
    }

    public void setCertify(int certify) {
        this.certify = certify;
    }

    public int getCommonNum() {
        return commonNum;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public void setCommunityUrl(String communityUrl) {
        this.communityUrl = communityUrl;
    }

    public int getFanNum() {
        return fanNum;
    }

    public void setFanNum(int fanNum) {
        this.fanNum = fanNum;
    }

    public String getFewFriendsText() {
        return fewFriendsText;
    }

    public int getFishPond() {
        return fishPond;
    }

    public void setFishPond(int fishPond) {
        this.fishPond = fishPond;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getFriendBuyNum() {
        return friendBuyNum;
    }

    public List<String> getFriendsHeadUrl() {
        return friendsHeadUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getNikeName() {
        return nikeName;
    }

    public int getShopCertify() {
        return shopCertify;
    }

    public void setShopCertify(int shopCertify) {
        this.shopCertify = shopCertify;
    }

    public int getShopGoodsNum() {
        return shopGoodsNum;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean isSubbranch() {
        return subbranch;
    }

    public boolean isSyncMsg() {
        return syncMsg;
    }

    public void setSyncMsg(boolean syncMsg) {
        this.syncMsg = syncMsg;
    }

    /**
     * Returns null for a null object; missing keys give empty strings, 0 or false.
     */
    public static CommunityDetail fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CommunityDetail d = new CommunityDetail();
        d.loginAccount = json.optString("loginAccount");
        d.nikeName = json.optString("nikeName", json.optString("nickName"));
        d.headUrl = json.optString("headUrl");
        d.backgroundImg = json.optString("backgroundImg");
        d.certify = json.optInt("certify");
        d.shopCertify = json.optInt("shopCertify");
        d.fishPond = json.optInt("fishPond");
        d.commonNum = json.optInt("commonNum");
        d.fanNum = json.optInt("fanNum");
        d.focusNum = json.optInt("focusNum");
        d.totalRow = json.optInt("totalRow");
        d.friendBuyNum = json.optInt("friendBuyNum");
        d.fewFriendsText = json.optString("fewFriendsText");
        d.communityUrl = json.optString("communityUrl");
        d.shopName = json.optString("shopName");
        d.shopNo = json.optString("shopNo");
        d.shopPic = json.optString("shopPic");
        d.shopUrl = json.optString("shopUrl");
        d.shopGoodsNum = json.optInt("shopGoodsNum");
        d.focus = json.optBoolean("isFocus");
        d.subbranch = json.optBoolean("isSubbranch");
        d.syncMsg = json.optBoolean("isSyncMsg");
        d.friendsHeadUrl = new ArrayList<String>();
        JSONArray heads = json.optJSONArray("friendsHeadUrl");
        for (int i = 0; heads != null && i < heads.length(); i++) {
            d.friendsHeadUrl.add(heads.optString(i));
        }
        return d;
    }
}
