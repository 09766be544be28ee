package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class ProductGroup implements Serializable {

    private String description;
    private String id;
    private String imageUrl;
    private String link;
    private String name;
    private String orderNo;
    private int pageIndex;
    private int status;
    private int total;
    private List<MemberProfile> items;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MemberProfile> getItems() {
        return items;
    }

    public void setItems(List<MemberProfile> items) {
        this.items = items;
    }
}
