package com.evsaza.bestface.model;

import java.io.Serializable;

/**
 * One day of the shop's account check. Amounts are in fen (1/100 yuan); date is epoch milliseconds.
 */
public class AccountRecord implements Serializable {

    private long date;
    private long orderTotalAmount;
    private long refundAmount;
    private long subbranchCommission;
    private long poundage;
    private long poundageSubsidy;
    private long actualAmount;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(long orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public long getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(long refundAmount) {
        this.refundAmount = refundAmount;
    }

    public long getSubbranchCommission() {
        return subbranchCommission;
    }

    public void setSubbranchCommission(long subbranchCommission) {
        this.subbranchCommission = subbranchCommission;
    }

    public long getPoundage() {
        return poundage;
    }

    public void setPoundage(long poundage) {
        this.poundage = poundage;
    }

    public long getPoundageSubsidy() {
        return poundageSubsidy;
    }

    public void setPoundageSubsidy(long poundageSubsidy) {
        this.poundageSubsidy = poundageSubsidy;
    }

    public void setActualAmount(long actualAmount) {
        this.actualAmount = actualAmount;
    }

    /**
     * The day's income in fen, which is the actual amount settled.
     */
    public long getIncome() {
        return actualAmount;
    }
}
