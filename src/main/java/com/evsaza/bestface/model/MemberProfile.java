package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * A goods row of the goods lists and orders. The list callbacks fill it under these names: signature is the goods name, name the picture, avatarUrl the price text, gender the quantity, email the sku properties, region the detail url.
 */
public class MemberProfile implements Serializable {

    private String avatarUrl;
    private String email;
    private int gender;
    private long id;
    private String image;
    private String imageUrl;
    private String name;
    private String pcGoodsFlag;
    private String phone;
    private String price;
    private String region;
    private String signature;
    private boolean blocked;
    private boolean editable;
    private boolean visible;
    private String company;
    private long lastActive;
    private int role;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPcGoodsFlag() {
        return pcGoodsFlag;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
