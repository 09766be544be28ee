/*
 * Holds one favorite entry parsed from a JSON object, with setters that return the item so calls
 * can be chained. Getters smooth over missing data: an empty price reads as "0", and a status
 * other than 1 marks the entry invalid.
 */
package com.evsaza.bestface.favorite;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FavoriteItem implements Serializable {

    private String itemId;
    /**
     * 商品状态，非 1 时视为失效
     */
    private int    remoteStatus;
    private String remotePicUrl;
    private String remotePrice;
    private String remoteName;
    private String linkUrl;
    private int    remoteType;

    private int shopCertificationStatus;
    private int shopCertificationType;

    public int getShopCertificationStatus() {
        return shopCertificationStatus;
    }

    public void setShopCertificationStatus(int shopCertificationStatus) {
        this.shopCertificationStatus = shopCertificationStatus;
    }

    public void setShopCertificationType(int shopCertificationType) {
        this.shopCertificationType = shopCertificationType;
    }

    public String getItemId() {
        return itemId;
    }

    public FavoriteItem setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public FavoriteItem setRemoteStatus(int remoteStatus) {
        this.remoteStatus = remoteStatus;
        return this;
    }

    public String getRemotePicUrl() {
        return remotePicUrl;
    }

    public FavoriteItem setRemotePicUrl(String remotePicUrl) {
        this.remotePicUrl = remotePicUrl;
        return this;
    }

    /**
     * Null and empty both read as "0", so callers never receive null or an empty price.
     */
    public String getRemotePrice() {
        return TextUtils.isEmpty(remotePrice) ? "0" : remotePrice;
    }

    public boolean isRemoteInvalid() {
        return remoteStatus != 1;
    }

    public FavoriteItem setRemotePrice(String remotePrice) {
        this.remotePrice = remotePrice;
        return this;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public FavoriteItem setRemoteName(String remoteName) {
        this.remoteName = remoteName;
        return this;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public FavoriteItem setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public FavoriteItem setRemoteType(int remoteType) {
        this.remoteType = remoteType;
        return this;
    }

    /**
     * True only for type 1; a missing remoteType parses as 0 and reads false.
     */
    public boolean isRemoteTypeOne() {
        return remoteType == 1;
    }

    /**
     * Missing keys do not throw: optString gives an empty string and optInt gives 0, so an object
     * without a status yields an invalid item and one without a price shows "0". The status is
     * read from the key spelled "remoteStauts"; a status under any other spelling is ignored and
     * the item reads as invalid.
     */
    public static FavoriteItem fromJson(JSONObject job) {
        FavoriteItem item = new FavoriteItem();
        item.setItemId(job.optString("id"));
        item.setRemoteStatus(job.optInt("remoteStauts"));
        item.setRemotePicUrl(job.optString("remotePicUrl"));
        item.setRemotePrice(job.optString("remotePrice"));
        item.setRemoteName(job.optString("remoteName"));
        item.setLinkUrl(job.optString("linkUrl"));
        item.setRemoteType(job.optInt("remoteType"));
        item.setShopCertificationStatus(job.optInt("shopCertificationStatus"));
        item.setShopCertificationType(job.optInt("shopCertificationType"));
        return item;
    }

}
