/*
 * Holds a member's minimum amount and three optional time values on top of the profile it extends,
 * with no logic beyond getters and setters.
 */
package com.evsaza.bestface.model;

public class AmountSetting extends MemberProfile {

    private double minAmount;
    /**
     * Start, end and expire times are boxed Long, so each stays null until set, while the
     * primitive minAmount reads as 0.0 when never set.
     */
    private Long startTime;
    private Long endTime;
    private Long expireTime;

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }
}
