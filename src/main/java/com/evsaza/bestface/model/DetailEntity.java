/*
 * Extends BaseEntity with a birth time and contact details: address, phone, email, website, fax,
 * postcode and a note. All are plain getters and setters with no checks. Declaring Serializable
 * again adds nothing beyond what BaseEntity already gives.
 */
package com.evsaza.bestface.model;

import java.io.Serializable;

public class DetailEntity extends BaseEntity implements Serializable {

	/**
	 * birthTime is a long, so an unset value reads as 0 rather than null.
	 */
	private long birthTime;
	private String address;
	private String phone;
	private String email;
	private String website;
	private String fax;
	private String postcode;
	private String note;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public long getBirthTime() {
		return birthTime;
	}

	public void setBirthTime(long birthTime) {
		this.birthTime = birthTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
