/*
 * Extends ShopBase with a shop's name, address, coordinates, phone, open and delivery flags,
 * avatar, sort index, review count, business-circle and category fields, and head-office and
 * branch markers. All of these are plain accessors with no logic.
 */
package com.evsaza.bestface.model;

public class ShopInfo extends ShopBase {

	/**
	 * This field is reached only through getShopName2 and setShopName2.
	 */
	private String shopName;
	private String shopAddress;
	private boolean verified2;
	private int shopType;
	/**
	 * latitude and longitude are doubles defaulting to 0.0, so an unset location reads as the
	 * point 0,0 rather than as absent.
	 */
	private double latitude;
	private double longitude;
	private String phone;
	private boolean open;
	private boolean delivery;
	private String avatarUrl;
	private int sortIndex;
	private int reviewCount;
	/** 店铺位置 **/
	private String address;
	/** 商圈 **/
	private String businessCircle;
	/** 经营类目 **/
	private String sellCode;
	/**
	 * sellName is set independently of sellCode; nothing here keeps the two consistent.
	 */
	private String sellName;
	/** 店铺角色，1为总公司 **/
	private int typeFlag;
	/** 分公司id，总公司为0 **/
	private long parentId;

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public String getShopName2() {
		return shopName;
	}

	public void setShopName2(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public void setVerified2(boolean verified2) {
		this.verified2 = verified2;
	}

	public int getShopType() {
		return shopType;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isDelivery() {
		return delivery;
	}

	public void setDelivery(boolean delivery) {
		this.delivery = delivery;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBusinessCircle() {
		return businessCircle;
	}

	public void setBusinessCircle(String businessCircle) {
		this.businessCircle = businessCircle;
	}

	public String getSellCode() {
		return sellCode;
	}

	public void setSellCode(String sellCode) {
		this.sellCode = sellCode;
	}

	public String getSellName() {
		return sellName;
	}

	public void setSellName(String sellName) {
		this.sellName = sellName;
	}

	/**
	 * Stored raw; neither this accessor nor getParentId checks that typeFlag and parentId agree
	 * with each other.
	 */
	public int getTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(int typeFlag) {
		this.typeFlag = typeFlag;
	}

	public long getParentId() {
		return parentId;
	}
}
