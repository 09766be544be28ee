package com.evsaza.bestface.model;

import java.io.Serializable;

/**
 * One receiver of a red envelope. amount is in yuan; times are epoch milliseconds.
 */
public class PaymentRecord implements Serializable {

    /** the receiver's login account */
    private String orderId;
    /** the receiver's nickname */
    private String title;
    private String nickname;
    private String loginAccount;
    /** the receiver's avatar url */
    private String remark;
    private String headUrl;
    private double amount;
    private long createTime;
    private long receiveTime;
    /** best luck of the envelope */
    private boolean paid;
    private boolean bestLuck;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setBestLuck(boolean bestLuck) {
        this.bestLuck = bestLuck;
    }
}
