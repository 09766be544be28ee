package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class LoginUser implements Serializable {

    private ArrayList<FriendGroup> friendGroupList;
    private String circlePictureUrl;
    private String nickName;
    private String profileUrl;
    private long userId;
    private String job;
    private int gender;

    public ArrayList<FriendGroup> getFriendGroupList() {
        return friendGroupList;
    }

    public void setFriendGroupList(ArrayList<FriendGroup> friendGroupList) {
        this.friendGroupList = friendGroupList;
    }

    public String getCirclePictureUrl() {
        return circlePictureUrl;
    }

    public void setCirclePictureUrl(String circlePictureUrl) {
        this.circlePictureUrl = circlePictureUrl;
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
