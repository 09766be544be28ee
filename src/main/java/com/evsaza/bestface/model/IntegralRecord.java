package com.evsaza.bestface.model;

import java.io.Serializable;

public class IntegralRecord implements Serializable {

    private long createTime;
    private int integral;
    private int statisticsIntegral;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getStatisticsIntegral() {
        return statisticsIntegral;
    }

    public void setStatisticsIntegral(int statisticsIntegral) {
        this.statisticsIntegral = statisticsIntegral;
    }
}
