package com.evsaza.bestface.model;

import java.io.Serializable;

/**
 * A row of the red envelope history: a Note for a received envelope, a Detail for a sent one.
 * name holds the envelope type code, amount the yuan amount and remark the time text.
 */
public class AmountItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private double amount;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * A received envelope; text is the sender's nickname.
     */
    public static class Note extends AmountItem {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * A sent envelope: code is its status text, count the shares received and status the shares
     * sent.
     */
    public static class Detail extends AmountItem {

        private String code;
        private int count;
        private int status;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
