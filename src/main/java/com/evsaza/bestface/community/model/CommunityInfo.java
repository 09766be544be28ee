package com.evsaza.bestface.community.model;

import java.io.Serializable;

public class CommunityInfo implements Serializable {

    private String branchHomeUrl;
    private String homeUrl;

    public String getBranchHomeUrl() {
        return branchHomeUrl;
    }

    public String getHomeUrl() {
        return homeUrl;
    }
}
