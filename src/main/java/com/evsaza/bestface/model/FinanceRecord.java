/*
 * Holds one financial entry with a numeric type and status, a code, amount, balance, timestamp,
 * title and remark; it stores values only, with no conversion or checks.
 */
package com.evsaza.bestface.model;

public class FinanceRecord {

    private int type;
    private String code;
    /**
     * Amount and balance are double, so decimal values are held in binary floating point, e.g. 0.1
     * plus 0.2 is not exactly 0.3.
     */
    private double balance;
    private int status;
    /**
     * Primitive long and int fields read as 0 when never set, so an unset timestamp or status
     * cannot be told from a real 0.
     */
    private long timestamp;
    private String title;
    private double amount;
    private String remark;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
