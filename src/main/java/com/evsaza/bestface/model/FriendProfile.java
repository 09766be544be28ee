package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class FriendProfile implements Serializable {

    private List<ShopBase> companies;
    private int gender;
    private String industry;
    private String job;
    private String region;
    private long userId;

    public List<ShopBase> getCompanies() {
        return companies;
    }

    public void setCompanies(List<ShopBase> companies) {
        this.companies = companies;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
