package com.evsaza.bestface.community.model;

import java.io.Serializable;

public class CommunityBundle implements Serializable {

    public UserInfo author;
    public String content;
    public String imageUrl;
    public String link;
    public String time;
    public String title;
    public String type;
}
