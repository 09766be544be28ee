/*
 * Builds a signed Alipay order string and hands it to the Alipay SDK on a background thread, then
 * reads back the SDK's result string. setConfig must run before pay, because buildOrderInfo reads
 * partner, sellerId and notifyUrl and rsaSign uses the stored private key. pay assembles the
 * quoted key=value order, signs it with SHA1withRSA, URL-encodes the signature and appends sign
 * and sign_type. PayRunnable then delivers the raw result to the caller's Handler. The caller
 * passes that result to parseResult, which fills resultStatus, result and memo on the shared
 * singleton for later reads.
 */
package com.evsaza.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.evsaza.utils.crypto.Base64Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class AlipayPayer {

    /**
     * Created lazily by getInstance, so every caller shares one configuration and one last parsed
     * result.
     */
    private static AlipayPayer instance = null;

    /**
     * Synchronized so that two threads calling it at once cannot each create an instance.
     */
    public static synchronized AlipayPayer getInstance() {
        if (instance == null) {
            instance = new AlipayPayer();
        }
        return instance;
    }

    private String partner;
    private String sellerId;
    private String notifyUrl;
    private String privateKey;

    /**
     * Set by parseResult and kept until the next parse; these stay null until a result has been
     * parsed.
     */
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Stores the merchant settings that every later pay call uses; privateKey must be Base64 text
     * of a PKCS#8-encoded RSA key, because rsaSign decodes it that way.
     */
    public void setConfig(String partner, String sellerId, String privateKey,
                          String notifyUrl) {
        this.partner = partner;
        this.sellerId = sellerId;
        this.privateKey = privateKey;
        this.notifyUrl = notifyUrl;
    }

    /**
     * Returns at once while the payment runs on a new thread; the handler later receives a Message
     * with what=1 and the raw result string as obj.
     */
    public void pay(Activity context, Handler handler, String subject,
                    String body, String price, String no) {

        // 订单
        String orderInfo = buildOrderInfo(subject, body, price, no);

        // 对订单做RSA 签名
        String sign = signOrderInfo(orderInfo);
        // The Base64 signature can contain '+', '/' and '=', which must be percent-encoded to
        // survive inside payInfo; Java always supports UTF-8, so the catch is not reached for this
        // charset.
        try {
            // 对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();

        // PayTask needs the Activity to show its payment screens.
        Runnable payRunnable = new PayRunnable(this,context, payInfo,handler);

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        // A separate thread is used because PayTask.pay blocks until the payment flow returns.
        payThread.start();
    }

    /**
     * 构造支付订单参数列表
     */
    private String buildOrderInfo(String subject, String body, String price,
                                  String no) {
        // Each value goes in exactly as given, wrapped in double quotes, in a fixed order; for
        // example price "0.01" becomes &total_fee="0.01". The signature covers this exact text, so
        // it must reach the SDK unchanged.
        StringBuilder orderInfo = new StringBuilder();

        // 合作者身份ID
        orderInfo.append("partner=").append("\"").append(partner).append("\"");

        // 卖家支付宝账号
        orderInfo.append("&seller_id=").append("\"").append(sellerId)
                .append("\"");

        // 商户网站唯一订单号
        orderInfo.append("&out_trade_no=").append("\"").append(no).append("\"");

        // 商品名称
        orderInfo.append("&subject=").append("\"").append(subject).append("\"");

        // 商品详情
        orderInfo.append("&body=").append("\"").append(body).append("\"");

        // 商品金额
        orderInfo.append("&total_fee=").append("\"").append(price).append("\"");

        // 服务器异步通知页面路径
        orderInfo.append("&notify_url=").append("\"").append(notifyUrl)
                .append("\"");

        // 服务接口名称， 固定值
        orderInfo.append("&service=\"mobile.securitypay.pay\"");

        // 支付类型， 固定值
        orderInfo.append("&payment_type=\"1\"");

        // 参数编码， 固定值
        orderInfo.append("&_input_charset=\"utf-8\"");

        // 设置未付款交易的超时时间
        orderInfo.append("&it_b_pay=\"30m\"");

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo.append("&return_url=\"m.alipay.com\"");

        return orderInfo.toString();
    }

    /**
     * 对订单信息进行签名
     * 
     * @param content
     *            待签名订单信息
     */
    private String signOrderInfo(String content) {
        // Returns null when signing fails, because rsaSign prints and swallows the exception.
        return rsaSign(content, privateKey);
    }

    /**
     * 要采用的签名方式
     * 
     */
    private String getSignType() {
        // Appended after the signature in pay, this names the RSA scheme that rsaSign applies with
        // SHA-1.
        return "sign_type=\"RSA\"";
    }

    /**
     * Decodes the Base64 PKCS#8 key, signs the UTF-8 bytes of content with SHA1withRSA and
     * Base64-encodes the signature; any exception, such as unreadable key text, leaves result
     * null.
     */
    private String rsaSign(String content, String privateKey) {
        String result = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                    Base64Util.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(keySpec);

            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            result = Base64Util.encode(signed).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Expects the form key={value};key={value}, splits it on ';' and assigns each field whose
     * segment starts with that field's key; null or empty input leaves the previous values in
     * place.
     */
    public void parseResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            String[] strs = result.split(";");
            for (String s : strs) {
                if (s.startsWith("resultStatus")) {
                    resultStatus = getResultValue(s, "resultStatus");
                }
                if (s.startsWith("result")) {
                    this.result = getResultValue(s, "result");
                }
                if (s.startsWith("memo")) {
                    memo = getResultValue(s, "memo");
                }
            }
        }
    }

    /**
     * Joins the three parsed fields in the same brace form that parseResult reads, printing null
     * for any field not yet parsed.
     */
    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * Returns the text between "key={" and the last '}' of the segment; for example "memo={ok}"
     * with key "memo" gives start 6 and end 8, so the result is "ok".
     */
    private String getResultValue(String s, String key1) {
        String key2 = key1 + "={";
        int firstIndex = s.indexOf(key2);
        return s.substring(firstIndex + key2.length(), s.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
