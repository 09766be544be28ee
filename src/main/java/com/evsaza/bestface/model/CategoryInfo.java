package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

/**
 * An appointment order as its detail page shows it; orderType 1 has goods, 2 is a service.
 */
public class CategoryInfo implements Serializable {

    private String appointTime;
    private String description2;
    private String iconUrl;
    private List<KeyValuePair> items2;
    private int orderType;
    private String remark;
    private int status;
    private String subtitle;
    private String title;
    private List<MemberProfile> goodsList;
    private String orderTitle;
    private String pictureUrl;
    private String totalPrice;

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<KeyValuePair> getItems2() {
        return items2;
    }

    public void setItems2(List<KeyValuePair> items2) {
        this.items2 = items2;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MemberProfile> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<MemberProfile> goodsList) {
        this.goodsList = goodsList;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
