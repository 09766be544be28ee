/*
 * Extends the order holder with detail fields and builds one from an order JSON object in
 * fromJson. fromJson reads mostly through opt calls, so absent keys become 0, empty strings, false
 * or the stated defaults; only orderItemList must be present. Many values land in fields whose
 * names differ from their keys, and item rows reuse MemberProfile fields the same way, so readers
 * must follow the mapping in fromJson rather than the getter names. The deliveryWay code decides
 * which fields of the ContactCard are filled.
 */
package com.evsaza.bestface.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.constants.OrderConstants;

/**
 * 订单实体的详情
 */
public class OrderDetail extends OrderBase {

    private String purchaserName;

    private String buyerPhone;

    // 物流联系人信息
    private ContactCard deliveryInfo;

    private ReceiverInfo paymentInfo;

    // 订单备注
    private String buyerNote;

    // 订单下的宝贝信息列表
    private List<MemberProfile> orderItems;

    // 订单关闭时间
    private long closeTime;

    private String purchaserNick;

    /**
     * Backs the overridden receiver-name accessors, so OrderBase's own receiverName field is
     * bypassed; fromJson stores adjustPriceStr here.
     */
    private String receiverName2;

    // 积分
    private String integral;

    private String shopName;

    private String couponPrice;

    // 运费
    private String postFee;

    // 总收入
    private String totalIncome;

    private boolean freeShipping;

    private String slcoinPrice;

    private String refundReason;

    private boolean refundable;

    /**
     * Is -1 only on objects not built by fromJson, which always stores a value based on the
     * current time.
     */
    private long refundOutTime = -1;

    private String refundUrl;

    private String refuseReason;
    
    public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}
	
	public String getPurchaserName() {
		return purchaserName;
	}

	public void setPurchaserName(String purchaserName) {
		this.purchaserName = purchaserName;
	}

	public String getBuyerPhone() {
		return buyerPhone;
	}

	public void setBuyerPhone(String buyerPhone) {
		this.buyerPhone = buyerPhone;
	}

	public ContactCard getDeliveryInfo() {
		return deliveryInfo;
	}

	public void setDeliveryInfo(ContactCard deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}

	public ReceiverInfo getPaymentInfo() {
		return paymentInfo;
	}

	public void setPaymentInfo(ReceiverInfo paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public String getBuyerNote() {
		return buyerNote;
	}

	public void setBuyerNote(String buyerNote) {
		this.buyerNote = buyerNote;
	}

	public List<MemberProfile> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<MemberProfile> orderItems) {
		this.orderItems = orderItems;
	}

	public long getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(long closeTime) {
		this.closeTime = closeTime;
	}

	public String getPurchaserNick() {
		return purchaserNick;
	}

	public void setPurchaserNick(String purchaserNick) {
		this.purchaserNick = purchaserNick;
	}

	@Override
	public String getReceiverName() {
		return receiverName2;
	}

	@Override
	public void setReceiverName(String receiverName) {
		this.receiverName2 = receiverName;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		this.couponPrice = couponPrice;
	}

	public String getPostFee() {
		return postFee;
	}

	public void setPostFee(String postFee) {
		this.postFee = postFee;
	}

	public String getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public boolean isFreeShipping() {
		return freeShipping;
	}

	public void setFreeShipping(boolean freeShipping) {
		this.freeShipping = freeShipping;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getSlcoinPrice() {
		return slcoinPrice;
	}

	public void setSlcoinPrice(String slcoinPrice) {
		this.slcoinPrice = slcoinPrice;
	}

	public boolean isRefundable() {
		return refundable;
	}

	public void setRefundable(boolean refundable) {
		this.refundable = refundable;
	}

	public long getRefundOutTime() {
		return refundOutTime;
	}

	public void setRefundOutTime(long refundOutTime) {
		this.refundOutTime = refundOutTime;
	}

	public String getRefundUrl() {
		return refundUrl;
	}

	public void setRefundUrl(String refundUrl) {
		this.refundUrl = refundUrl;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	/**
	 * category is copied into the order unchanged, and op only affects the commission step. Throws
	 * JSONException when orderItemList is missing or one of its entries is not an object.
	 */
	public static OrderDetail fromJson(JSONObject root, int category, int op)
        throws JSONException {
        OrderDetail order = new OrderDetail();
        order.setCategoryCode(category);
        order.setCreateTime(root.optLong("createTimeStamp"));
        order.setPayTime(root.optLong("paymentTimeStamp"));
        order.setDeliveryTime(root.optLong("deliveryTimeStamp"));
        // confirmTime takes the autoReceiveTime key and autoReceiveTime takes confirmTimeStamp.
        order.setConfirmTime(root.optLong("autoReceiveTime"));
        order.setAutoReceiveTime(root.optLong("confirmTimeStamp"));
        order.setOrderNo(root.optString("orderNo"));
        order.setBuyerNote(root.optString("buyerMessage"));
        // quantity receives the deliveryWay code, the same key that is read again below to choose
        // the contact fields.
        order.setQuantity(root.optInt("deliveryWay"));
        // The order status text receives the buyer login account, and discount receives the buyer
        // phone.
        order.setOrderStatusText(root.optString("buyerLoginAccount"));
        order.setDiscount(root.optString("buyerPhone"));
        //如果refundOutTime为null，默认为-1
        order.setRefundStatus(root.optInt("refundStatus",-1));
        // The server value is added as a millisecond offset to System.currentTimeMillis(); 60000,
        // for example, gives a moment one minute after parsing, and a missing key gives the
        // current time minus 1 ms.
        order.setRefundOutTime(System.currentTimeMillis()+root.optLong("refundOutTime",-1));
        order.setRefundUrl(root.optString("refundUrl"));
        List<MemberProfile> items = new ArrayList<MemberProfile>();
        // Unlike the opt reads, getJSONArray throws when the key is missing.
        JSONArray itemArray = root.getJSONArray("orderItemList");
        int size = itemArray.length();
        for (int i = 0; i < size; i++) {
            // Each item row reuses MemberProfile fields: gender holds quantity, avatarUrl the
            // price string, signature the good name, role the goods status, name the picture URL,
            // region the wap root plus the detail path, and email the SKU properties.
            MemberProfile product = new MemberProfile();
            JSONObject itemRoot = itemArray.getJSONObject(i);
            product.setGender(itemRoot.optInt("quantity"));
            product.setAvatarUrl(itemRoot.optString("priceStr"));
            product.setSignature(itemRoot.optString("goodName"));
            product.setRole(itemRoot.optInt("goodsStatus"));
            product.setName(ServerConfig.toResourceUrl(
                itemRoot.optString("skuPicturePath")));//商品图片.
            product.setRegion(ServerConfig.getWapRoot() + itemRoot.optString("detailWapUrl"));//商品详情地址.
            product.setEmail(itemRoot.optString("skuPropertiesName"));//商品属性.
            items.add(product);
        }
        order.setOrderItems(items);
        order.setPaymentInfo(ReceiverInfo.fromJson(root));
        // refunded is true only when orderCategory is 4.
        order.setRefunded(root.optInt("orderCategory")==4);
        order.setPopularize(root.optBoolean("popularize"));
        order.setBuyerPhone(root.optString("payPriceStr"));//实付款
        order.setShopName(root.optString("priceStr"));//成交价
        order.setPurchaserName(root.optString("totalPriceStr"));//商品总价格
        order.setRemark(root.optString("totalProfitPriceStr"));//总利润
        order.setRefundReason(root.optString("slcoinPriceStr"));//SL币的价格保存在退货原因对象中.
        // Commission is stored only when op is 1 and the order is refunded; otherwise
        // shippingAddress stays unset.
        if(op==1){
            if(order.isRefunded()){
                order.setShippingAddress(root.optString("payCommssionStr"));//佣金保存在收货地址对象中
            }
        }
        // purchaserNick receives refuseReason, slcoinPrice receives couponPriceStr, couponPrice
        // receives promoteSpendStr and buyerMessage receives purchaserNick.
        order.setPurchaserNick(root.optString("refuseReason"));
        order.setReceiverName(root.optString("adjustPriceStr"));
        order.setIntegral(root.optString("integralStr"));
        order.setSlcoinPrice(root.optString("couponPriceStr"));
        order.setCouponPrice(root.optString("promoteSpendStr"));
        order.setPostFee(root.optString("postFeeStr"));
        order.setTotalIncome(root.optString("totalIncomeStr"));
        order.setBuyerMessage(root.optString("purchaserNick"));
        order.setCloseTime(root.optLong("closeTime"));
        // refundable comes from the boolean isRefunded key, not from the refunded flag set above.
        order.setRefundable(root.optBoolean("isRefunded",false));
        // payChannel starts as purchaserName (totalPriceStr) and is replaced by buyerPhone
        // (payPriceStr) unless that is null, empty or "0.00". With payPriceStr "0.00" and
        // totalPriceStr "25.00", for example, payChannel is "25.00".
        order.setPayChannel(order.getPurchaserName());
        if ((!"0.00".equals(order.getBuyerPhone())) && (order.getBuyerPhone() != null) && (!"".equals(order.getBuyerPhone())))
            order.setPayChannel(order.getBuyerPhone());

        // Both flags are true only when their key equals 1; freeShipping is read from
        // isModifyPrice.
        order.setDeliver(root.optInt("isDeliver") == 1);
        order.setFreeShipping(root.optInt("isModifyPrice") == 1);

        int status = root.optInt("status");
        // Codes 10 and 11 are both collapsed into OrderConstants.orderStatusCodes[7].
        if (status == 10 || status == 11) {
        	status = OrderConstants.orderStatusCodes[7];
        }
        order.setStatus(status);

        int typeCode = root.optInt("deliveryWay");
        ContactCard contactCard = new ContactCard();
        contactCard.setType(typeCode);
        // deliveryModeCodes[1] selects the express branch: id gets the company name, status the
        // numeric code and name the tracking number.
        if (OrderConstants.deliveryModeCodes[1] == typeCode) {
            // 物流信息
            String name = "";
            int expressCode = 0;
            try {
                name = root.optString("deliveryCompany");
                // A digits-only company string is parsed and mapped to a name. isDigitsOnly("") is
                // true, so an empty value makes Integer.valueOf throw, which leaves name empty and
                // expressCode 0; an overflowing number goes the same way.
                if (TextUtils.isDigitsOnly(name)) {
                    expressCode = Integer.valueOf(name);
                    name = OrderConstants.getNameByInteger(expressCode,
                        OrderConstants.expressCodes,
                            OrderConstants.expressNames);
                }
            } catch (Exception e) {
                name = "";
            }
            contactCard.setId(name);
            contactCard.setStatus(expressCode);
            contactCard.setName(root.optString("deliverySn", ""));
        } else if (OrderConstants.deliveryModeCodes[2] == typeCode) {
            // 同城送货信息
            contactCard.setAvatarUrl(root.optString("senderName"));
            // Same-city delivery keeps the sender name in avatarUrl and the sender cell in phone.
            contactCard.setPhone(root.optString("senderCell"));
        } else {
            // 到店自提信息
            contactCard.setEmail(root.optString("pickUpAddress"));
            // Pick-up keeps the address in email and the phone in address; this branch also takes
            // any code not matched above.
            contactCard.setAddress(root.optString("pickUpPhone"));
        }
        order.setDeliveryInfo(contactCard);
        //支付渠道
        order.setPayWay(root.optInt("payWay", 1));
        //支付渠道
        order.setRefuseReason(root.optString("payChannelName"));
        // The returned order always has a non-null deliveryInfo and orderItems list.
        return order;
    }
}
