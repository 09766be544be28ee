package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Base fields of a shop or branch entry of the shop lists.
 */
public class ItemBase implements Serializable {

    private String brief;
    private int historyCustomerCount;
    private int historyOrderCount;
    private String logoUrl;
    private int role;
    private String shopAccount;
    private String shopId;
    private String shopName;
    private String shopNo;
    private int shopType;
    private long subBranchId;
    private long timestamp;
    private int type;
    private int count;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getHistoryCustomerCount() {
        return historyCustomerCount;
    }

    public int getHistoryOrderCount() {
        return historyOrderCount;
    }

    /** The list gives a former branch's paid orders as its level. */
    public void setLevel(int level) {
        this.historyOrderCount = level;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getShopAccount() {
        return shopAccount;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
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

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public long getSubBranchId() {
        return subBranchId;
    }

    public void setSubBranchId(long subBranchId) {
        this.subBranchId = subBranchId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The list gives the shop's logo as its code. */
    public void setCode(String code) {
        this.logoUrl = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The list gives a former branch's customers as its priority. */
    public void setPriority(int priority) {
        this.historyCustomerCount = priority;
    }

    /** The list gives the shop's name as its subtitle. */
    public void setSubtitle(String subtitle) {
        this.shopName = subtitle;
    }
}
