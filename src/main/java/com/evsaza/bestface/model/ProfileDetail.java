/*
 * Extends the base profile with a numeric status and free-text remark, tag and note, all set and
 * read through plain getters and setters.
 */
package com.evsaza.bestface.model;

public class ProfileDetail extends BaseProfile {

    /**
     * A primitive int, so a status never set reads as 0.
     */
    private int status;
    private String remark;
    private String tag;
    private String note;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
