package com.evsaza.bestface.model;

import java.io.Serializable;
import com.evsaza.bestface.fetcher.FriendInfo;
import java.util.List;
import java.util.ArrayList;

public class FriendIndex implements Serializable {

    private List<FriendInfo> friends;
    private String letter;

    public List<FriendInfo> getFriends() {
        return friends;
    }

    public void setFriends(List<FriendInfo> friends) {
        this.friends = friends;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
