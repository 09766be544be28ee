package com.evsaza.bestface.model;

import java.io.Serializable;

public class ShopEditModel implements Serializable {

    private String address;
    private String areaName;
    private String cell;
    private int defaultSignPic;
    private double latitude;
    private String logoUrl;
    private double longitude;
    private String name;
    private String noticeContent;
    private int rank;
    private String shopId;
    private String shopNo;
    private String signPicUrl;
    private boolean noticeShown;
    private boolean showSignPic;
    private boolean recruitButton;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public int getDefaultSignPic() {
        return defaultSignPic;
    }

    public void setDefaultSignPic(int defaultSignPic) {
        this.defaultSignPic = defaultSignPic;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public String getSignPicUrl() {
        return signPicUrl;
    }

    public void setSignPicUrl(String signPicUrl) {
        this.signPicUrl = signPicUrl;
    }

    public boolean isNoticeShown() {
        return noticeShown;
    }

    public void setNoticeShown(boolean noticeShown) {
        this.noticeShown = noticeShown;
    }

    public boolean isShowSignPic() {
        return showSignPic;
    }

    public void setShowSignPic(boolean showSignPic) {
        this.showSignPic = showSignPic;
    }

    public void setRecruitButton(boolean recruitButton) {
        this.recruitButton = recruitButton;
    }
}
