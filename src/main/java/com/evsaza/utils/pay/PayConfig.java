/*
 * Holds static settings, shared across the process, that the WeChat pay and share classes read
 * directly.
 */
package com.evsaza.utils.pay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayConfig {

    static String appId;

    static String partnerId;

    static String partnerKey;

    /**
     * The single pending pay callback; WXPayManager sets it before sending and WXPayEntryActivity
     * clears it after one use.
     */
    static PayCallback callback;

    /**
     * 设置应用ID
     */
    public static void setAppId(String appId) {
        PayConfig.appId = appId;
    }

    /**
     * 设置微信Partner信息
     */
    public static void setPartnerInfo(String partnerId, String partnerKey){
        PayConfig.partnerId = partnerId;
        PayConfig.partnerKey = partnerKey;
    }

    public interface PayCallback {

        void onResponse(BaseResp resp);
    }
}
