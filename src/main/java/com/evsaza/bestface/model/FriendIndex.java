package com.evsaza.bestface.model;

import java.io.Serializable;
import com.evsaza.bestface.fetcher.FriendInfo;
import java.util.List;
import java.util.ArrayList;

public class FriendIndex implements Serializable {

    private ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
    private String letter;

    public ArrayList<FriendInfo> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<FriendInfo> friends) {
        this.friends = friends;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
