package com.evsaza.bestface.model;

import java.io.Serializable;

/**
 * An entry of the user's shop list and its overview (counts, amounts, discount rule, permissions), also used for album items (itemType, itemValue). The overview parser and the list screens fill it under these names; the parser's no, deliver, shopLogoUrl, shopName, name and status are the shopNo, shopType, logoUrl, companyName, branchName and frozenStatus that the screens read; its maxPayFee and scanFeeUrl are the counter's limit and memo, and shopName its subtitle; a branch's id (subBranchId) is the shopId the hub hands on.
 */
public class Item implements Serializable {

    private int branchFlag;
    private int branchType;
    private String brandName;
    private String code;
    private String colorName;
    private int count;
    private double derateFee;
    private String displayName;
    private int faceValue;
    private int frozenCount;
    private int groupIndex;
    private long id;
    private int itemType;
    private String itemValue;
    private int level;
    private int lockState;
    private String logo;
    private String logoUrl;
    private String mallUrl;
    private int maxCount;
    private double maxDerateFee;
    private double maxPayFee;
    private int minCount;
    private String modelNumber;
    private String name;
    private int orderPrice;
    private double payFee;
    private int refundCount;
    private int role;
    private int salesCount;
    private int selectedIndex;
    private String shareLink;
    private String shopLink;
    private String shopName;
    private String shopNo;
    private int shopType;
    private String shopUrl;
    private int status;
    private long subBranchId;
    private long timestamp;
    private int type;
    private int violationType;
    private int waitSendCount;
    private int authState;
    private String businessGuideUrl;
    private String communityUrl;
    private String freezeReason;
    private String liveProfit;
    private int mode;
    private int paidOrderNo;
    private String paidPrice;
    private int permission;
    private String scanFeeUrl;
    private String subbranchName;
    private boolean superShopCertify;
    private String todayPayCommission;
    private int waitPayCount;
    private String weekPayCommission;
    private String weekReceiveCommission;
    private String weekReceivePrice;
    private boolean scanPermission;

    public int getBranchFlag() {
        return branchFlag;
    }

    public String getBranchName() {
        return name;
    }

    public int getBranchType() {
        return branchType;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /** The shop's number, which the checkout and shop screens read under this name. */
    public String getBrief() {
        return shopNo;
    }

    public void setBrief(String brief) {
        this.shopNo = brief;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColorName() {
        return colorName;
    }

    public String getCompanyName() {
        return shopName;
    }

    public void setCompanyName(String companyName) {
        this.shopName = companyName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getDeposit() {
        return derateFee;
    }

    public double getDerateFee() {
        return derateFee;
    }

    public void setDerateFee(double derateFee) {
        this.derateFee = derateFee;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFaceValue() {
        return faceValue;
    }

    public double getFee() {
        return maxDerateFee;
    }

    public int getFrozenCount() {
        return frozenCount;
    }

    public int getFrozenStatus() {
        return status;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemValue() {
        return itemValue;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getLimit() {
        return maxPayFee;
    }

    public int getLockState() {
        return lockState;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public double getMaxDerateFee() {
        return maxDerateFee;
    }

    public void setMaxDerateFee(double maxDerateFee) {
        this.maxDerateFee = maxDerateFee;
    }

    public double getMaxPayFee() {
        return maxPayFee;
    }

    public void setMaxPayFee(double maxPayFee) {
        this.maxPayFee = maxPayFee;
    }

    public String getMemo() {
        return scanFeeUrl;
    }

    public int getMinCount() {
        return minCount;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public double getPayFee() {
        return payFee;
    }

    public void setPayFee(double payFee) {
        this.payFee = payFee;
    }

    public double getPrice() {
        return payFee;
    }

    public void setPrice(double price) {
        this.payFee = price;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public long getShopId() {
        return subBranchId;
    }

    public String getShopLink() {
        return shopLink;
    }

    public String getShopLogoUrl() {
        return logoUrl;
    }

    public void setShopLogoUrl(String shopLogoUrl) {
        this.logoUrl = shopLogoUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSubBranchId() {
        return subBranchId;
    }

    public void setSubBranchId(long subBranchId) {
        this.subBranchId = subBranchId;
    }

    public String getSubtitle() {
        return shopName;
    }

    public void setSubtitle(String subtitle) {
        this.shopName = subtitle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        // The card info marks the user's own shop type 1 and a branch 2; the shop list marks them by role.
        return type != 0 ? type : role;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViolationType() {
        return violationType;
    }

    public int getWaitSendCount() {
        return waitSendCount;
    }

    public void setWaitSendCount(int waitSendCount) {
        this.waitSendCount = waitSendCount;
    }

    public boolean isOnSale() {
        return scanPermission;
    }

    public void setOnSale(boolean onSale) {
        this.scanPermission = onSale;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public void setBusinessGuideUrl(String businessGuideUrl) {
        this.businessGuideUrl = businessGuideUrl;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public void setCommunityUrl(String communityUrl) {
        this.communityUrl = communityUrl;
    }

    public void setConsumeAmount(double consumeAmount) {
        this.payFee = consumeAmount;
    }

    public void setDecreaseAmount(double decreaseAmount) {
        this.derateFee = decreaseAmount;
    }

    public void setDeliver(int deliver) {
        this.shopType = deliver;
    }

    public void setDiscountRate(double discountRate) {
        this.derateFee = discountRate;
    }

    public void setFreezeReason(String freezeReason) {
        this.freezeReason = freezeReason;
    }

    public void setLiveProfit(String liveProfit) {
        this.liveProfit = liveProfit;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxDerateFee = maxAmount;
    }

    public double getMinAmount() {
        return payFee;
    }

    public void setMinAmount(double minAmount) {
        this.payFee = minAmount;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The overview gives the shop's number as "no". */
    public void setNo(String no) {
        this.shopNo = no;
    }

    public void setPaidOrderNo(int paidOrderNo) {
        this.paidOrderNo = paidOrderNo;
    }

    public String getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(String paidPrice) {
        this.paidPrice = paidPrice;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setScanFeeUrl(String scanFeeUrl) {
        this.scanFeeUrl = scanFeeUrl;
    }

    /** The overview's certification status is the selected index that the seller hub reads. */
    public int getShopCertificationStatus() {
        return selectedIndex;
    }

    public void setShopCertificationStatus(int shopCertificationStatus) {
        this.selectedIndex = shopCertificationStatus;
    }

    /** The overview's certification type is the group index that the seller hub hands on. */
    public void setShopCertificationType(int shopCertificationType) {
        this.groupIndex = shopCertificationType;
    }

    public void setSubbranchName(String subbranchName) {
        this.subbranchName = subbranchName;
    }

    public void setSuperShopCertify(boolean superShopCertify) {
        this.superShopCertify = superShopCertify;
    }

    public String getTodayPayCommission() {
        return todayPayCommission;
    }

    public void setTodayPayCommission(String todayPayCommission) {
        this.todayPayCommission = todayPayCommission;
    }

    public int getWaitPayCount() {
        return waitPayCount;
    }

    public void setWaitPayCount(int waitPayCount) {
        this.waitPayCount = waitPayCount;
    }

    public void setWeekPayCommission(String weekPayCommission) {
        this.weekPayCommission = weekPayCommission;
    }

    public void setWeekReceiveCommission(String weekReceiveCommission) {
        this.weekReceiveCommission = weekReceiveCommission;
    }

    public void setWeekReceivePrice(String weekReceivePrice) {
        this.weekReceivePrice = weekReceivePrice;
    }

    public void setScanPermission(boolean scanPermission) {
        this.scanPermission = scanPermission;
    }

    /**
     * True when the shop may use the scan-to-pay checkout.
     */
    public boolean hasScanPermission() {
        return scanPermission;
    }

    /**
     * True when the signed-in user may use the checkout counter of this shop (permission 1).
     */
    public boolean hasCheckoutPermission() {
        return permission == 1;
    }
}
