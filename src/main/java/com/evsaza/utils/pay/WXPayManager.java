/*
 * Starts WeChat payments from either a bare prepay id or an order prepared by the server. Both
 * entry points check that WeChat is installed and supports the API, store the callback in
 * PayConfig for WXPayEntryActivity, fill the shared PayReq and send it. With a prepay id,
 * fillRequest builds the nonce, timestamp and MD5 signature locally from PayConfig's appId,
 * partnerId and partnerKey. With a WXPayOrder, every field comes from the server JSON, including
 * the signature. The singleton captures PayConfig.appId when it is first built, so reset must be
 * called if that id changes.
 */
package com.evsaza.utils.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WXPayManager {

    private static WXPayManager instance = null;

    /**
     * The context from the first getInstance call is kept for the life of the singleton and is
     * used for toasts.
     */
    private Context context;
    IWXAPI api;
    /**
     * One PayReq is reused and overwritten by every payment.
     */
    PayReq request;

    private WXPayManager(Context context) {
        this.context = context;

        api = WXAPIFactory.createWXAPI(context, PayConfig.appId,true);
        api.registerApp(PayConfig.appId);

        request = new PayReq();
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static synchronized WXPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new WXPayManager(context);
        }
        return instance;
    }

    /**
     * Drops the instance so that the next getInstance builds a new API client with the current
     * PayConfig.appId.
     */
    public static void reset() {
        instance = null;
    }

    public boolean isWXAppInstalled() {
        // Both checks must pass: the app must be present, and its version must accept API
        // requests.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    public void pay(String orderInfo, PayConfig.PayCallback callback) {
        if (!isWXAppInstalled()) {
            Toast.makeText(context, "你尚未安装微信，请选择其它付款方式", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(orderInfo)) {
            Toast.makeText(context, "获取微信支付信息失败", Toast.LENGTH_SHORT).show();
        } else {
            // Stored before sending so that the callback is in place when WeChat reports back.
            PayConfig.callback = callback;
            fillRequest(orderInfo);
            sendRequest();
        }
    }

    public void payWithOrder(WXPayOrder wxPayOrder, PayConfig.PayCallback callback) {
        if (!isWXAppInstalled()) {
            Toast.makeText(context, "你尚未安装微信，请选择其它付款方式", Toast.LENGTH_SHORT).show();
        } else if (wxPayOrder == null) {
            Toast.makeText(context, "获取微信支付信息失败", Toast.LENGTH_SHORT).show();
        } else {
            PayConfig.callback = callback;
            request.appId = wxPayOrder.appId;
            request.partnerId = wxPayOrder.partnerId;
            request.prepayId = wxPayOrder.prepayId;
            request.packageValue = wxPayOrder.packageValue;
            request.nonceStr = wxPayOrder.nonceStr;
            request.timeStamp = wxPayOrder.timeStamp;
            // request.sign takes the value of the JSON key signType, so the finished signature has
            // to arrive under that key.
            request.sign = wxPayOrder.signType;
            sendRequest();
        }
    }

    /**
     * The parameter is the prepay id that pay received as orderInfo.
     */
    private void fillRequest(String prepay_id) {
        request.appId = PayConfig.appId;
        request.partnerId = PayConfig.partnerId;
        request.prepayId = prepay_id;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = createNonceStr();
        request.timeStamp = String.valueOf(getTimestamp());
        // The six pairs are listed in ascending key order (appid, noncestr, package, partnerid,
        // prepayid, timestamp), which is the order WeChat's signature check expects; any added key
        // must keep that order.
        List<NameValuePair> parameters = new LinkedList<NameValuePair>();
        parameters.add(new BasicNameValuePair("appid", request.appId));
        parameters.add(new BasicNameValuePair("noncestr",request.nonceStr));
        parameters.add(new BasicNameValuePair("package",request.packageValue));
        parameters.add(new BasicNameValuePair("partnerid", request.partnerId));
        parameters.add(new BasicNameValuePair("prepayid", request.prepayId));
        parameters.add(new BasicNameValuePair("timestamp",request.timeStamp));
        request.sign = createSign(parameters);
    }

    private void sendRequest() {
        api.sendReq(request);
    }

    /**
     * Appends name=value& for each pair in list order and then key=partnerKey, giving for example
     * appid=A&noncestr=N&...&timestamp=T&key=K. It returns the uppercase hex MD5 of that string's
     * bytes in the platform default charset.
     */
    private String createSign(List<NameValuePair> params){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(PayConfig.partnerKey);
        String appSign = md5(sb.toString().getBytes()).toUpperCase();
	    Log.e("wxpay",appSign);
        return appSign;
    }

    private String createNonceStr() {
        // Hashing 16 random bytes with MD5 yields a 32-character lowercase hex nonce.
        byte[] seed = new byte[16];
        new SecureRandom().nextBytes(seed);
        return md5(seed);
    }

    private long getTimestamp() {
        // Seconds since the epoch, used as the request's timeStamp.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the bytes, or null if the digest cannot be
     * created.
     */
    public String md5(byte[] plainText) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String result=null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText);
            byte b[] = md.digest();

            int j = b.length;
            char str[] = new char[j * 2];
            int k = 0;

            for(int i = 0; i < j; i++) {
                byte digestByte = b[i];
                // The high nibble comes first, and masking with 0xf keeps the index in 0 to 15
                // even for negative bytes; for example byte 0xAB (-85) shifts to 0x0FFFFFFA,
                // masked to 0xA, so it gives 'a' and then 'b'.
                str[k++] = hexDigits[digestByte >>> 4 & 0xf];
                str[k++] = hexDigits[digestByte & 0xf];
            }

            result = new String(str);
        }catch (Exception ex){
        }
        return result;
    }
    /**
     * A server pay order. appId defaults to the value of PayConfig.appId at construction and
     * packageValue defaults to "Sign=WXPay"; each default is replaced only by a non-empty appId or
     * pkg in the JSON.
     */
    public static class WXPayOrder {
        public String appId = PayConfig.appId;
        public String packageValue = "Sign=WXPay";
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String signType;

        public WXPayOrder(JSONObject json) {
            // A null json leaves every field except the two defaults null.
            if (json != null) {
                // optString returns an empty string for a missing key, so absent fields become
                // empty rather than null; the key names differ in case, partnerid against
                // prepayId.
                partnerId = json.optString("partnerid");
                prepayId = json.optString("prepayId");
                nonceStr = json.optString("nonceStr");
                timeStamp = json.optString("timeStamp");
                signType = json.optString("signType");

                String appId = json.optString("appId");
                String packageValue = json.optString("pkg");

                if (!TextUtils.isEmpty(appId)) {
                    this.appId = appId;
                }

                if (!TextUtils.isEmpty(packageValue)) {
                    this.packageValue = packageValue;
                }
            }
        }
    }
}
