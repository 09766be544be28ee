/*
 * Holds a profile's name, account, level, avatar URL and optional start and end times, exposed
 * through setters and getters with no validation.
 */
package com.evsaza.bestface.model;

public class BaseProfile {

    private String name;

    private String account;

    private int level;

    private String avatarUrl;

    /**
     * Start and end times are boxed Long, so they stay null until set; level is a primitive int
     * and reads as 0 when never set.
     */
    private Long startTime;
    private Long endTime;

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
