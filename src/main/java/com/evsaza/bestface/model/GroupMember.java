package com.evsaza.bestface.model;

import java.io.Serializable;

public class GroupMember implements Serializable {

    private String memberId;
    private String userName;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
