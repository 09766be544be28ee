/*
 * Holds a company's registration date, address parts, bank, tax, contact and business details as
 * plain strings, filled and read through setters and getters. Nothing is parsed or checked: dates,
 * postcodes, phone numbers and account numbers keep whatever text the caller sets, and any field
 * never set reads as null.
 */
package com.evsaza.bestface.model;

import java.io.Serializable;

public class CompanyProfile implements Serializable {

    /**
     * Stored as text rather than a date type, so no format or range is enforced and any comparison
     * on it is a string comparison.
     */
    private String registerDate;
    private String province;
    private String city;
    private String district;
    private String street;
    private String postcode;
    private String bankName;
    /**
     * Held as a string, which keeps leading zeros and long digit runs that a numeric type would
     * drop or overflow.
     */
    private String bankAccount;
    private String taxNo;
    private String businessScope;
    private String industry;
    private String contactName;
    /**
     * Kept as free text, so separators, country prefixes and leading zeros survive unchanged.
     */
    private String contactPhone;
    private String email;
    private String website;
    private String license;
    /**
     * Free text with no fixed set of values enforced here.
     */
    private String scale;
    private String remark;

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBankName() {
        return bankName;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getLicense() {
        return license;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public String getIndustry() {
        return industry;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setBusinessScope(String businessScope) {
        this.businessScope = businessScope;
    }

    public String getEmail() {
        return email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getWebsite() {
        return website;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getScale() {
        return scale;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
