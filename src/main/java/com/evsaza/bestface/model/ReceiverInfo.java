/*
 * Holds a delivery receiver's name, address and phone, built from server JSON by fromJson or
 * filled through the setters.
 */
package com.evsaza.bestface.model;

import org.json.JSONObject;

public class ReceiverInfo {
    private String receiverName;
    private String receiverAddress;
    private String receiverPhone;

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    /**
     * The address comes from the receiverAddressInfo key, not receiverAddress; any missing key
     * becomes an empty string rather than null because optString defaults to empty.
     */
    public static ReceiverInfo fromJson(JSONObject obj) {
        ReceiverInfo info = new ReceiverInfo();
        info.setReceiverAddress(obj.optString("receiverAddressInfo"));
        info.setReceiverPhone(obj.optString("receiverPhone"));
        info.setReceiverName(obj.optString("receiverName"));
        return info;
    }

}
