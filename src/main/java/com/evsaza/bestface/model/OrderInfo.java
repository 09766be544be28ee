package com.evsaza.bestface.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * An order as the order and scan-order screens show it. Money fields named *Fee, *Discount and the like are display strings; price, discount and the coordinates pair hold yuan amounts of scan orders.
 */
public class OrderInfo implements Serializable {

    private String address;
    private String baseCommission;
    private String buyerName;
    private int category;
    private String chatAccount;
    private String commission;
    private String contactName;
    private String couponDiscount;
    private long createTime;
    private String credit;
    private String description;
    private double discount;
    private int duration;
    private long expireTime;
    private String freightFee;
    private long id;
    private List<OrderItem> items;
    private double latitude;
    private double longitude;
    private String orderAmount;
    private String orderNo;
    private int orderStatus;
    private String payMoney;
    private String payVip;
    private String paymentMoney;
    private String phone;
    private String pointsDiscount;
    private double price;
    private int rank;
    private ReceiverInfo receiver;
    private String remark;
    private String restVip;
    private int shipType;
    private String shippingFee;
    private String source;
    private OrderItemInfo stateInfo;
    private int status;
    private String title;
    private String total;
    private long updateTime;
    private boolean distributed;
    private boolean paid;
    private boolean promoted;
    private String cell;
    private String loginAccount;
    private double payPrice;
    private int payType;
    private int quantity;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBaseCommission() {
        return baseCommission;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getChatAccount() {
        return chatAccount;
    }

    public String getCommission() {
        return commission;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCredit() {
        return credit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getFreightFee() {
        return freightFee;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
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

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPayVip() {
        return payVip;
    }

    public String getPaymentMoney() {
        return paymentMoney;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPointsDiscount() {
        return pointsDiscount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public ReceiverInfo getReceiver() {
        return receiver;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRestVip() {
        return restVip;
    }

    public int getShipType() {
        return shipType;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public OrderItemInfo getStateInfo() {
        return stateInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isDistributed() {
        return distributed;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * An order may be closed while it is unpaid (status 1).
     */
    public boolean canClose() {
        return status == 1 && !paid;
    }

    /**
     * Reads an order detail; missing keys give empty strings, 0 or false.
     */
    public static OrderInfo fromJson(JSONObject json) {
        OrderInfo order = new OrderInfo();
        order.id = json.optLong("id");
        order.orderNo = json.optString("orderNo");
        order.status = json.optInt("status");
        order.orderStatus = json.optInt("orderStatus");
        order.createTime = json.optLong("createTime");
        order.updateTime = json.optLong("updateTime");
        order.title = json.optString("title");
        order.phone = json.optString("phone");
        order.remark = json.optString("remark");
        order.source = json.optString("source");
        order.total = json.optString("total");
        order.orderAmount = json.optString("orderAmount");
        order.payMoney = json.optString("payMoney");
        order.paymentMoney = json.optString("paymentMoney");
        order.pointsDiscount = json.optString("pointsDiscount");
        order.couponDiscount = json.optString("couponDiscount");
        order.shippingFee = json.optString("shippingFee");
        order.freightFee = json.optString("freightFee");
        order.payVip = json.optString("payVip");
        order.restVip = json.optString("restVip");
        order.credit = json.optString("credit");
        order.commission = json.optString("commission");
        order.baseCommission = json.optString("baseCommission");
        order.chatAccount = json.optString("chatAccount");
        order.shipType = json.optInt("shipType");
        order.paid = json.optBoolean("isPaid");
        order.promoted = json.optBoolean("isPromoted");
        order.distributed = json.optBoolean("isDistributed");
        order.items = new ArrayList<OrderItem>();
        org.json.JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            OrderItem product = new OrderItem();
            product.setOrderId(String.valueOf(item.optLong("id")));
            product.setSummary(item.optString("goodName"));
            product.setImageUrl(item.optString("picturePath"));
            product.setNote(item.optString("skuPropertiesName"));
            product.setUrl(item.optString("detailWapUrl"));
            product.setPrice(item.optString("priceStr"));
            product.setQuantity(item.optInt("quantity"));
            order.items.add(product);
        }
        JSONObject receiver = json.optJSONObject("receiver");
        if (receiver != null) {
            order.receiver = ReceiverInfo.fromJson(receiver);
        }
        JSONObject stateInfo = json.optJSONObject("stateInfo");
        if (stateInfo != null) {
            OrderItemInfo info = new OrderItemInfo();
            info.setType(stateInfo.optInt("type"));
            info.setInfoText(stateInfo.optString("infoText"));
            info.setExtraText(stateInfo.optString("extraText"));
            info.setShippingNo(stateInfo.optString("shippingNo"));
            info.setShippingPhone(stateInfo.optString("shippingPhone"));
            info.setConfirmTime(stateInfo.optString("confirmTime"));
            info.setPayTime(stateInfo.optString("payTime"));
            order.stateInfo = info;
        }
        return order;
    }
}
