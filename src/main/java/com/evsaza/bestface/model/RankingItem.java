package com.evsaza.bestface.model;

import java.io.Serializable;

/**
 * One row of the face-value ranking: the user's nickname, rank, score and avatar.
 */
public class RankingItem implements Serializable {

    private String name;
    private int rank;
    private int score;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public RankingItem(String name, int rank, int score, String iconUrl) {
        this.name = name;
        this.rank = rank;
        this.score = score;
        this.iconUrl = iconUrl;
    }
}
