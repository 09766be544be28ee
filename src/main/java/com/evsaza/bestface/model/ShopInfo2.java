package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import org.json.JSONObject;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * A shop of the discover list, with its distance from the user when the shop has a location.
 */
public class ShopInfo2 implements Serializable {

    private String businessCircle;
    private int buyCount;
    private List<String> buyerUrls;
    private String childSellName;
    private int fewFriends;
    private int fishPond;
    private String loginAccount;
    private int logisticsTypes;
    private int prestige;
    private int purchaseTimes;
    private String sellName;
    private int shopCertificationStatus;
    private String shopIntro;
    private String shopName;
    private String shopNo;
    private String shopPictureUrl;
    private String shopSlogan;
    private String shopUrl;
    private String userName;
    private boolean certified;
    private boolean hasLocation;
    private boolean purchased;

    public String getBusinessCircle() {
        return businessCircle;
    }

    public void setBusinessCircle(String businessCircle) {
        this.businessCircle = businessCircle;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public List<String> getBuyerUrls() {
        return buyerUrls;
    }

    public void setBuyerUrls(List<String> buyerUrls) {
        this.buyerUrls = buyerUrls;
    }

    public String getChildSellName() {
        return childSellName;
    }

    public int getFewFriends() {
        return fewFriends;
    }

    public int getFishPond() {
        return fishPond;
    }

    public void setFishPond(int fishPond) {
        this.fishPond = fishPond;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public int getLogisticsTypes() {
        return logisticsTypes;
    }

    public int getPrestige() {
        return prestige;
    }

    public void setPrestige(int prestige) {
        this.prestige = prestige;
    }

    public int getPurchaseTimes() {
        return purchaseTimes;
    }

    public String getSellName() {
        return sellName;
    }

    public void setSellName(String sellName) {
        this.sellName = sellName;
    }

    public int getShopCertificationStatus() {
        return shopCertificationStatus;
    }

    public void setShopCertificationStatus(int shopCertificationStatus) {
        this.shopCertificationStatus = shopCertificationStatus;
    }

    public String getShopIntro() {
        return shopIntro;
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

    public String getShopPictureUrl() {
        return shopPictureUrl;
    }

    public void setShopPictureUrl(String shopPictureUrl) {
        this.shopPictureUrl = shopPictureUrl;
    }

    public String getShopSlogan() {
        return shopSlogan;
    }

    public void setShopSlogan(String shopSlogan) {
        this.shopSlogan = shopSlogan;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public boolean isHasLocation() {
        return hasLocation;
    }

    public boolean isPurchased() {
        return purchased;
    }

    /**
     * Reads one shop of the discover API. shopIntro is the distance text from location when the
     * shop has coordinates (empty otherwise). Missing keys give empty strings, 0 or false.
     */
    public static ShopInfo2 fromJson(JSONObject json, com.evsaza.utils.a.GeoPoint location) throws JSONException {
        ShopInfo2 shop = new ShopInfo2();
        shop.shopNo = json.optString("shopNo");
        shop.shopName = json.optString("shopName");
        shop.shopUrl = json.optString("shopUrl");
        shop.shopPictureUrl = json.optString("shopPictureUrl");
        shop.shopSlogan = json.optString("shopSlogan");
        shop.userName = json.optString("userName");
        shop.loginAccount = json.optString("loginAccount");
        shop.businessCircle = json.optString("businessCircle");
        shop.sellName = json.optString("sellName");
        shop.childSellName = json.optString("childSellName");
        shop.shopCertificationStatus = json.optInt("shopCertificationStatus");
        shop.certified = json.optBoolean("certified");
        shop.purchased = json.optBoolean("purchased");
        shop.fewFriends = json.optInt("fewFriends");
        shop.fishPond = json.optInt("fishPond");
        shop.prestige = json.optInt("prestige");
        shop.purchaseTimes = json.optInt("purchaseTimes");
        shop.buyCount = json.optInt("buyCount");
        shop.logisticsTypes = json.optInt("logisticsTypes");
        shop.buyerUrls = new ArrayList<String>();
        JSONArray urls = json.optJSONArray("buyerUrls");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            shop.buyerUrls.add(urls.optString(i));
        }
        double lat = json.optDouble("latitude", 0);
        double lng = json.optDouble("longitude", 0);
        shop.hasLocation = lat != 0 || lng != 0;
        shop.shopIntro = "";
        if (shop.hasLocation && location != null) {
            float[] result = new float[1];
            android.location.Location.distanceBetween(location.getLatitude(), location.getLongitude(), lat, lng,
                    result);
            shop.shopIntro = result[0] < 1000 ? ((int) result[0]) + "m"
                    : new java.text.DecimalFormat("#.#").format(result[0] / 1000) + "km";
        }
        return shop;
    }
}
