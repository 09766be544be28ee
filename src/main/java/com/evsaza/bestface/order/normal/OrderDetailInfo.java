/*
 * Holds one order's detail as parsed from a JSON object: the buyer's OrderDetail plus the buyer
 * phone, buyer login account, and the before and next order numbers. fromJson is the only builder
 * shown; it fills every field through the setters and returns the finished object.
 */
package com.evsaza.bestface.order.normal;

import com.evsaza.bestface.model.OrderDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailInfo {

    private OrderDetail buyer;
    private String buyerPhone;
    private String buyerLoginAccount;
    private String beforeOrderNo;
    private String nextOrderNo;

    public OrderDetail getBuyer() {
        return buyer;
    }

    public void setBuyer(OrderDetail buyer) {
        this.buyer = buyer;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public String getBuyerLoginAccount() {
        return buyerLoginAccount;
    }

    public void setBuyerLoginAccount(String buyerLoginAccount) {
        this.buyerLoginAccount = buyerLoginAccount;
    }
    
    public String getBeforeOrderNo() {
        return beforeOrderNo;
    }

    public void setBeforeOrderNo(String beforeOrderNo) {
        this.beforeOrderNo = beforeOrderNo;
    }

    public String getNextOrderNo() {
        return nextOrderNo;
    }

    public void setNextOrderNo(String nextOrderNo) {
        this.nextOrderNo = nextOrderNo;
    }

    /**
     * The opt lookups never throw and give an empty string, not null, for a missing key, so a
     * JSONException can only come from OrderDetail.fromJson, which reads the same object with the
     * given role and orderType.
     */
    public static OrderDetailInfo fromJson(JSONObject json, int role, int orderType) throws JSONException {
        OrderDetailInfo order = new OrderDetailInfo();
        String buyerAccount = json.optString("buyerLoginAccount");
        String buyerPhone = json.optString("buyerPhone");
        OrderDetail buyer = OrderDetail.fromJson(json, role, orderType);
        String beforeOrderNo = json.optString("beforeOrderNo");
        String nextOrderNo = json.optString("nextOrderNo");
        order.setBuyer(buyer);
        order.setBuyerLoginAccount(buyerAccount);
        order.setBuyerPhone(buyerPhone);
        order.setBeforeOrderNo(beforeOrderNo);
        order.setNextOrderNo(nextOrderNo);
        return order;
    }
}
