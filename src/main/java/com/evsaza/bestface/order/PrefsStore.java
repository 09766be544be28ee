/*
 * Keeps the app's small persistent state in Android SharedPreferences through static save and get
 * pairs. Most methods open a named preference file, then either read one key with a fixed default
 * or write one or more keys and commit synchronously. Most keys live in the "setting" file. Login
 * data sits in "userinfo", chat server data in "imState", and a few flags in "other", "showTips",
 * "faceValueProduct" and "NewCommunitySum". A getter returns its default until the matching setter
 * has run. Passwords pass through CipherUtil, the request signature is mirrored in MemoryCache,
 * and list and location values are stored as JSON strings.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evsaza.bestface.found.CityLocation;
import com.evsaza.bestface.model.MemoryCache;
import com.evsaza.utils.crypto.CipherUtil;
import com.evsaza.utils.a.GeoPoint;

/**
 * 持久化状态数据
 */
public class PrefsStore {

    /**
     * 保存上一次请求时的signature，同时写入内存缓存
     */
    public static void saveLastRequestSign(Context context, String sign) {
        // Commits to the file first and then updates the cache, so a later getLastRequestSign in
        // this process is served from MemoryCache without reading the preference file again.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("lastTimeReqSign", sign).commit();

        // The cache entry uses the same "setting" and "lastTimeReqSign" pair as the preference
        // key, and getLastRequestSign looks that pair up first.
        MemoryCache.putValue("setting", "lastTimeReqSign", sign);
    }

    /**
     * 获取上一次请求时的signature，优先从内存缓存读取
     */
    public static String getLastRequestSign(Context context) {
        String sign = null;
        Object signatureObj = MemoryCache.getValue("setting", "lastTimeReqSign");
        // Only a cached String counts as a hit. Any other object, or a missing entry, falls
        // through to the preference file.
        if (signatureObj != null && signatureObj instanceof String) {
            sign = (String) signatureObj;
        } else {
            // Reads with a null default, so a signature that was never saved yields null.
            sign = context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                    "lastTimeReqSign", null);
            // The value read back is cached even when it is null. A null entry fails the
            // instanceof test above, so the next call reads the file again.
            MemoryCache.putValue("setting", "lastTimeReqSign", sign);
        }

        return sign;
    }

    /**
     * 保存本次获取部门数据的时间
     */
    public static void saveLastDepartmentsTime(Context context, long time) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putLong("lastGetDepartmentsTime", time).commit();
    }

    /**
     * 获取上一次获取部门数据的时间
     */
    public static long getLastDepartmentsTime(Context context) {
        // Returns 0 until saveLastDepartmentsTime has stored a time.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getLong(
                "lastGetDepartmentsTime", 0);
    }

    /**
     * 保存本次获取内容标签数据的时间
     */
    public static void saveLastContentLabelTime(Context context, long time) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putLong("lastGetContentLabelTime", time).commit();
    }

    /**
     * 获取上一次获取内容标签数据的时间
     */
    public static long getLastContentLabelTime(Context context) {
        // Returns 0 until saveLastContentLabelTime has stored a time.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getLong(
                "lastGetContentLabelTime", 0);
    }

    /**
     * Written under "isNeedShowNewTip". isNeedShowNewTip defaults to true, so the tip counts as
     * needed until false is saved.
     */
    public static void saveNeedShowNewTip(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isNeedShowNewTip", need).commit();
    }

    public static boolean isNeedShowNewTip(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isNeedShowNewTip", true);
    }

    /**
     * The reader for this key, isNeedShowDisableSendMsgGuideTag, comes further down and defaults
     * to true.
     */
    public static void saveNeedShowDisableSendMsgGuideTag(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isNeedShowDisableSendMsgGuideTag", need).commit();
    }

    public static boolean isCheckBuyerRole(Context context) {
        // Defaults to true, so buyer-role checking stays on until saveCheckBuyerRole stores false.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isCheckBuyerRole", true);
    }

    /**
     * 设置是否验证买家角色
     */
    public static void saveCheckBuyerRole(Context context, boolean buyerMode) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isCheckBuyerRole", buyerMode).commit();
    }

    public static boolean isNeedShowGuidePage(Context context) {
        // Defaults to true, so on a fresh install the guide page reads as needed until false is
        // saved.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "needShowGuidePage", true);
    }

    public static void saveNeedShowGuidePage(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("needShowGuidePage", need).commit();
    }

    /**
     * The refund and wait-send flags for the shop and for the child shop each use their own key
     * and default to false. Each reads as set only after a save stores true.
     */
    public static void saveNeedShowNewRefundCome(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("needShowNewRefundCome", need).commit();
    }

    public static boolean isNeedShowNewRefundCome(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "needShowNewRefundCome", false);
    }

    public static void saveNeedShowNewWaitSendCome(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("needShowNewWaitSendCome", need).commit();
    }

    public static boolean isNeedShowNewWaitSendCome(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "needShowNewWaitSendCome", false);
    }

    public static void saveNeedShowChildShopNewRefundCome(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("needShowChildShopNewRefundCome", need).commit();
    }

    public static boolean isNeedShowChildShopNewRefundCome(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "needShowChildShopNewRefundCome", false);
    }

    public static void saveNeedShowChildShopNewWaitSendCome(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("needShowChildShopNewWaitSendCome", need).commit();
    }

    public static boolean isNeedShowChildShopNewWaitSendCome(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "needShowChildShopNewWaitSendCome", false);
    }

    /**
     * 获取购物车数量的变化
     */
    public static int getBuyerCartCountChange(Context context) {
        // The key is spelled "buyerCartCoundChange" in both this getter and
        // saveBuyerCartCountChange. Changing one spelling without the other would make reads fall
        // back to 0.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt(
                "buyerCartCoundChange", 0);
    }

    /**
     * 保存购物车数量的变化
     */
    public static void saveBuyerCartCountChange(Context context, int change) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("buyerCartCoundChange", change).commit();
    }

    /**
     * 获取是否需要显示禁止发言标签引导的标记
     */
    public static boolean isNeedShowDisableSendMsgGuideTag(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isNeedShowDisableSendMsgGuideTag", true);
    }

    /**
     * 保存商品课系
     */
    public static void saveGoodsDepartments(Context context, String json) {
        // The JSON text is stored exactly as passed, without parsing. getGoodsDepartments returns
        // "" when nothing was saved.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("goodsDepartments", json).commit();
    }

    /**
     * 获取商品课系
     */
    public static String getGoodsDepartments(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "goodsDepartments", "");
    }

    /**
     * 保存内容标签
     */
    public static void saveContentLabel(Context context, String json) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("contentlabel", json).commit();
    }

    /**
     * 获取内容标签
     */
    public static String getContentLabel(Context context) {
        // Returns an empty string when no label data has been saved.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "contentlabel", "");
    }

    /**
     * isNeedShowDepartmentGuide defaults to true, so the guide counts as needed until false is
     * saved here.
     */
    public static void saveNeedShowDepartmentGuide(Context context, boolean needShow) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("needShowDepartmentGuide", needShow).commit();
    }

    /**
     * 是否需要显示部门选择引导图
     */
    public static boolean isNeedShowDepartmentGuide(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "needShowDepartmentGuide", true);
    }

    /** 保存登录的"用户名"、"密码" */
    public static void saveLoginCredentials(Context context, String username, String password) {
        // Both keys go into "userinfo" through one editor and one commit, so the username and the
        // encrypted password are written together. Only the password passes through
        // CipherUtil.encrypt.
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("username", username)
                .putString("password", CipherUtil.encrypt(context, password)).commit();
    }

    public static String getUsername(Context context) {
        // The username is stored without encryption. Null comes back when no credentials were
        // saved.
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username",
                null);
    }

    public static void saveAutoLogin(Context context, boolean auto) {
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putBoolean("autoLogin", auto).commit();
    }

    public static boolean isAutoLogin(Context context) {
        // Defaults to true, so auto-login is on until saveAutoLogin(false) is called.
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean(
                "autoLogin", true);
    }

    public static String getPassword(Context context) {
        // Reads with a null default and passes the stored text, including that null, to
        // CipherUtil.decrypt. The result for a password that was never saved therefore depends on
        // how decrypt treats null.
        String encryptedPassword = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getString("password", null);
        return CipherUtil.decrypt(context, encryptedPassword);
    }

    public static void savePassword(Context context, String password) {
        // Overwrites only the password key, encrypted the same way as in saveLoginCredentials, so
        // getPassword reads values written by either method.
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("password", CipherUtil.encrypt(context, password)).commit();
    }

    /**
     * 保存聊天服务器的user_id
     */
    public static void saveImCurrentUserId(Context context, int id) {
        // "imState" is opened with MODE_MULTI_PROCESS, which makes the framework reload the file
        // when another process of the app has changed it.
        context.getSharedPreferences("imState", Context.MODE_MULTI_PROCESS).edit()
                .putInt("imCurrUserId", id).commit();
    }

    /**
     * 保存socket服务器配置：地址/端口/服务名/默认密码/ping时间间隔/ack时间间隔
     */
    public static void saveImServerConfig(Context context, String adress, int port,
            String compnentName, String password, long keepAliveTime, int ackTime) {
        // All six values go through one editor and one commit, so they are replaced together. The
        // default password is encrypted with CipherUtil like the login password. Address, name and
        // intervals are stored as given.
        context.getSharedPreferences("imState", Context.MODE_MULTI_PROCESS).edit()
                .putString("imServerAddress", adress).putInt("imServerPort", port)
                .putString("imServerName", compnentName)
                .putString("imDefaultPassword", CipherUtil.encrypt(context, password))
                .putLong("imPingInterval", keepAliveTime).putInt("imPingAckInterval", ackTime)
                .commit();
    }

    /**
     * 保存启动过应用的版本号
     */
    public static void saveLaunchedVersionCode(Context context, int versionCode) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("launchedVersionCode", versionCode).commit();
    }

    public static void saveChangeShopTempletTipShowed(Context context, boolean isShowed) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("changeShopTempletTipShowed", isShowed).commit();
    }

    /**
     * Defaults to false, the opposite sense from the need-show flags: true here means the tip has
     * already been shown.
     */
    public static boolean isChangeShopTempletTipShowed(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "changeShopTempletTipShowed", false);
    }

    // /////////////* APP内功能设置 *////////////////

    /** 保存消息通知开关 */
    public static void saveSettingMsgNotification(Context context, boolean enable) {
        // The app-setting methods open "setting" with MODE_MULTI_PROCESS, while most other methods
        // open the same file with MODE_PRIVATE. Both name one file, and the multi-process mode
        // makes these calls reload it if another process has written it.
        context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("settingMsgNotification", enable).commit();
    }

    /** 保存消息震动开关 */
    public static void saveSettingMsgVibrate(Context context, boolean enable) {
        // The key is spelled "settingMsgVirate" here and in isSettingMsgVibrate, and the two must
        // match for the vibrate setting to be read back.
        context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("settingMsgVirate", enable).commit();
    }

    /** 保存消息声音开关 */
    public static void saveSettingMsgVoice(Context context, boolean enable) {
        context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("settingMsgVoice", enable).commit();
    }

    /**
     * 保存聊天消息通知设置
     */
    public static void saveSettingChatNotification(Context context, boolean enable) {
        context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("settingChatNotification", enable).commit();
    }

    public static void saveSettingMsgVoicePlayInCall(Context context, boolean enable) {
        context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("settingMsgVoicePlayInCall", enable).commit();
    }

    /**
     * 是否开启了新消息通知
     */
    public static boolean isSettingMsgNotification(Context context) {
        // Notification defaults to on. Among the reads below, chat notification and voice also
        // default to on, while vibrate and voice-in-call default to off.
        return context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).getBoolean(
                "settingMsgNotification", true);
    }

    /**
     * 是否开启了聊天消息通知
     */
    public static boolean isSettingChatNotification(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).getBoolean(
                "settingChatNotification", true);
    }

    /**
     * 消息接收时是否震动
     */
    public static boolean isSettingMsgVibrate(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).getBoolean(
                "settingMsgVirate", false);
    }

    /**
     * 消息接收时是否发出声音
     */
    public static boolean isSettingMsgVoice(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).getBoolean(
                "settingMsgVoice", true);
    }

    public static boolean isSettingMsgVoicePlayInCall(Context context) {
        // Defaults to false, so voice playback during a call stays off until
        // saveSettingMsgVoicePlayInCall(true) runs.
        return context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).getBoolean(
                "settingMsgVoicePlayInCall", false);
    }

    public static void savePushDeviceId(Context context, String token) {
        // The push device id is stored in the "other" file, opened multi-process, so a reader in
        // another process of the app picks up the latest value.
        context.getSharedPreferences("other", Context.MODE_MULTI_PROCESS).edit()
                .putString("push_device_id", token).commit();
    }

    public static String getPushDeviceId(Context context) {
        // Returns an empty string, not null, before any id has been saved.
        return context.getSharedPreferences("other", Context.MODE_MULTI_PROCESS).getString(
                "push_device_id", "");
    }

    public static void saveShowToBeBranchFirst(Context context, boolean first) {
        // "showTips" holds tip flags opened multi-process. isShowToBeBranchFirst reads this key
        // with a default of true.
        context.getSharedPreferences("showTips", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("showToBeBranch_first", first).commit();
    }

    public static boolean isShowToBeBranchFirst(Context context) {
        return context.getSharedPreferences("showTips", Context.MODE_MULTI_PROCESS).getBoolean(
                "showToBeBranch_first", true);
    }

    public static void saveShopIncome(Context context, boolean canShowTip) {
        // Writes "shop_income" into "showTips". The flag tells whether the income tip may be
        // shown.
        context.getSharedPreferences("showTips", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("shop_income", canShowTip).commit();
    }

    /**
     * 保存首页MainContainerLayout的上一次高度
     */
    public static void saveLastMainContainerHeight(Context context, int height) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("lastMainContainerHeight", height).commit();
    }

    /** 获取首页MainContainerLayout的上一次的高度 */
    public static int getLastMainContainerHeight(Context context) {
        // Returns 0 when no height has been stored.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt(
                "lastMainContainerHeight", 0);
    }

    public static void saveValuePerInvite(Context context, String value) {
        // The value per invite is kept as text. getValuePerInvite falls back to "0" when none is
        // stored.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("bestface_value_per_invite", value).commit();
    }

    public static String getValuePerInvite(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "bestface_value_per_invite", "0");
    }

    public static void saveNeedSetUserName(Context context, boolean needSet) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isNeedSetUserName", needSet).commit();
    }

    public static boolean isNeedSetUserName(Context context) {
        // Defaults to false, so this reads as needed only after true has been saved.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isNeedSetUserName", false);
    }

    public static void saveSplashRemoteAddress(Context context, String address) {
        // The remote and local splash addresses are two independent keys, and each getter returns
        // an empty string when its key is unset.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("splashRemoteAddress", address).commit();
    }

    public static String getSplashRemoteAddress(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "splashRemoteAddress", "");
    }

    public static void saveSplashLocalAddress(Context context, String address) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("splashLocalAddress", address).commit();
    }

    public static String getSplashLocalAddress(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "splashLocalAddress", "");
    }

    /**
     * 保存面值商品轮播图json
     */
    public static void saveFaceValueProductCarouselJson(Context context, String json) {
        // Uses its own "faceValueProduct" file. The key "faceValueProductCarsouselChildJson" must
        // match the one in the getter exactly.
        context.getSharedPreferences("faceValueProduct", Context.MODE_PRIVATE).edit()
                .putString("faceValueProductCarsouselChildJson", json).commit();
    }

    /**
     * 获取面值商品轮播图json
     */
    public static String getFaceValueProductCarouselJson(Context context) {
        // Returns null, not an empty string, when no carousel JSON has been saved, so callers must
        // handle null before parsing.
        return context.getSharedPreferences("faceValueProduct", Context.MODE_PRIVATE).getString(
                "faceValueProductCarsouselChildJson", null);

    }

    /**
     * 保存上次获取七牛token的时间
     */
    public static void saveQNImageTokenTime(Context context, long time) {
        // The time key is literally "saveQNImageTokenTime", separate from the token key
        // "QNImageToken". getQNImageTokenTime returns 0 until it is set.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putLong("saveQNImageTokenTime", time).commit();
    }

    /**
     * 获取上次获取七牛token的时间
     */
    public static long getQNImageTokenTime(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getLong(
                "saveQNImageTokenTime", 0);
    }

    /**
     * 保存七牛图片上传token
     */
    public static void saveQNImageToken(Context context, String value) {
        // Writes only the image token. saveQNTokens writes the same key together with the voice
        // and video tokens.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("QNImageToken", value).commit();
    }

    public static void saveQNTokens(Context context, JSONObject json) {
        // A null object returns at once, leaving all three stored tokens unchanged.
        if (json == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE).edit();
        try {
            // Each getString throws JSONException when its field is missing. Because commit comes
            // last, a missing field means none of the three puts is written. Example: if only
            // "imageToken" and "voiceToken" are present, the third call throws and the stored
            // tokens stay as they were.
            editor.putString("QNImageToken", json.getString("imageToken"));
            editor.putString("QNVoiceToken", json.getString("voiceToken"));
            // The JSON field "vedioToken" is stored under "QNVideoToken", the key getQNVideoToken
            // reads.
            editor.putString("QNVideoToken", json.getString("vedioToken"));

            editor.commit();
        } catch (JSONException e) {
            // The failure is only printed, so the caller gets no sign that nothing was saved.
            e.printStackTrace();
        }
    }

    public static void clearQNTokens(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("setting",
                Context.MODE_PRIVATE).edit();
        // Writes empty strings instead of removing the keys. The getters also default to "", so a
        // cleared token and one never saved look the same.
        editor.putString("QNImageToken", "");
        editor.putString("QNVoiceToken", "");
        editor.putString("QNVideoToken", "");

        // All three empty values are written by a single commit.
        editor.commit();
    }

    /**
     * 获取七牛图片上传token
     */
    public static String getQNImageToken(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "QNImageToken", "");
    }

    public static String getQNVoiceToken(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "QNVoiceToken", "");
    }

    public static String getQNVideoToken(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "QNVideoToken", "");
    }

    /**
     * 保存登录次数
     */
    public static void saveLoginTimes(Context context, int times) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("loginTimes", times).commit();
    }

    /**
     * 获取登录次数
     */
    public static int getLoginTimes(Context context) {
        // Defaults to 1, not 0, so a fresh install reports one login before any count is saved.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("loginTimes", 1);
    }

    /**
     * 保存是否需要显示附近大佬提示对话框
     */
    public static void saveNeedShowNearByBossTipDialog(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isNeedShowNearByBossTipDialog", need).commit();
    }

    /**
     * 获取是否需要显示附近大佬提示对话框
     */
    public static boolean isNeedShowNearByBossTipDialog(Context context) {
        // Defaults to true, like every other dialog flag read in this class, so the dialog counts
        // as due until false is saved.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isNeedShowNearByBossTipDialog", true);
    }

    /**
     * 保存地理位置信息是否已保存
     */
    public static void saveLocationInfoSaved(Context context, boolean saved) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isLocationInfoSaved", saved).commit();
    }

    /**
     * 获取地理位置信息是否已保存
     */
    public static boolean isLocationInfoSaved(Context context) {
        // Defaults to false, so location info counts as not saved until
        // saveLocationInfoSaved(true) runs.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isLocationInfoSaved", false);
    }

    /**
     * 保存刷脸小助手置顶状态
     */
    public static void saveShualianAssistantDefaultInToTop(Context context, boolean isTop) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isShualianAssistantDefaultInToTop", isTop).commit();
    }

    /**
     * 获取刷脸小助手默认置顶状态
     */
    public static boolean isShualianAssistantDefaultInToTop(Context context) {
        // Defaults to false, so the assistant is not pinned to the top until true is saved.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isShualianAssistantDefaultInToTop", false);
    }

    /**
     * 保存是否需要显示推荐提示
     */
    public static void saveNeedShowRecommendTipDialog(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isNeedShowRecommendTipDialog", need).commit();
    }

    /**
     * 获取是否需要显示推荐提示
     */
    public static boolean isNeedShowRecommendTipDialog(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isNeedShowRecommendTipDialog", true);
    }

    /**
     * 保存是否需要显示推荐引导
     */
    public static void saveNeedShowRecommendGuideDialog(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isNeedShowRecommendGuideDialog", need).commit();
    }

    /**
     * 获取是否需要显示推荐引导
     */
    public static boolean isNeedShowRecommendGuideDialog(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isNeedShowRecommendGuideDialog", true);
    }

    /**
     * 保存是否需要显示圈子生意引导
     */
    public static void saveNeedShowCircleBusinessGuideDialog(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isNeedShowCircleBusinessGuideDialog", need).commit();
    }

    /**
     * 获取是否需要显示圈子生意引导
     */
    public static boolean isNeedShowCircleBusinessGuideDialog(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isNeedShowCircleBusinessGuideDialog", true);
    }

    /**
     * 保存本地备注是否都上传到服务器
     */
    public static void saveLocalRemarkUpload(Context context, boolean isLocalRemarkUploaded) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isLocalRemarkUpload", isLocalRemarkUploaded).commit();
    }

    /**
     * 获取本地备注是否上传到服务器
     */
    public static boolean isLocalRemarkUpload(Context context) {
        // Both upload markers default to false, so local remarks and favorites count as not yet
        // uploaded on a fresh install.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isLocalRemarkUpload", false);
    }

    /**
     * 保存本地收藏夹是否都上传到服务器
     */
    public static void saveLocalFavoriteUpload(Context context, boolean isLocalFavoriteUploaded) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isLocalFavoriteUpload", isLocalFavoriteUploaded).commit();
    }

    /**
     * 获取本地收藏是否上传到服务器
     */
    public static boolean isLocalFavoriteUpload(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isLocalFavoriteUpload", false);
    }

    /**
     * 保存是否需要显示搜索规则提示
     */
    public static void saveShowSearchRuleDialog(Context context, boolean needShow) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isShowSearchRuleDialog", needShow).commit();
    }

    /**
     * 获取是否需要显示搜索规则提示
     */
    public static boolean isShowSearchRuleDialog(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isShowSearchRuleDialog", true);
    }

    /**
     * 是否需要显示买手单支付单退款提示
     */
    public static boolean isNeedShowOrderPagerTipDialog(Context context) {
        // Defaults to true. The only writer of this key in this class, dismissOrderPagerTipDialog,
        // always stores false.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isNeedShowOrderPagerTipDialog", true);
    }

    /**
     * 保存已读买手单支付单退款提示，参数不影响写入的值
     */
    public static void dismissOrderPagerTipDialog(Context context,
            boolean needShowOrderPagerTipDialog) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isNeedShowOrderPagerTipDialog", false).commit();
    }

    /**
     * 保存是否需要显示创建圈子提示
     */
    public static void saveNeedShowGroupTipDialog(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isNeedShowGroupTipDialog", need).commit();
    }

    /**
     * 是否需要显示创建圈子提示
     */
    public static boolean isNeedShowGroupTipDialog(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isNeedShowGroupTipDialog", true);
    }

    /**
     * 保存最后一次获取Offline时间戳
     */
    public static void saveOfflineMsgPullTime(Context context, Long pullTime) {
        // pullTime is unboxed for putLong, so a null pullTime throws NullPointerException before anything is
        // written.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putLong("offlineMsgPullTime", pullTime).commit();
    }

    /**
     * 获取最后一次获取Offline时间戳
     */
    public static Long getOfflineMsgPullTime(Context context) {
        // The primitive long from getLong is boxed into the Long result, so this never returns
        // null and gives 0 before the first pull time is saved.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getLong(
                "offlineMsgPullTime", 0);
    }

    /**
     * 获取升级信息
     */
    public static String getUpgradeInfo(Context context) {
        // Returns null when no upgrade information has been saved. The stored string is returned
        // without parsing.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("upgradeInfo",
                null);
    }

    /**
     * 存储升级信息
     */
    public static void saveUpgradeInfo(Context context, String upgradeInfo) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("upgradeInfo", upgradeInfo).commit();
    }

    /**
     * 获取已缓存apk的存放路径
     */
    public static String getUpgradeApkPath(Context context) {
        // The apk path is null until saveUpgradeApkPath stores one.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("upgradeApkPath",
                null);
    }

    /**
     * 存储已缓存apk的存放路径
     */
    public static void saveUpgradeApkPath(Context context, String path) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("upgradeApkPath", path).commit();
    }

    /**
     * 获取忽略的版本号
     */
    public static int getIgnoreVersionCode(Context context) {
        // Without a saved value, the ignored version code defaults to
        // ActivityLauncher.getVersionCode(), so before any save it equals what that call returns.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt(
                "ignoreVersionCode", ActivityLauncher.getVersionCode());
    }

    /**
     * 保存忽略的版本号
     */
    public static void saveIgnoreVersionCode(Context context, int ignoreVersionCode) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("ignoreVersionCode", ignoreVersionCode).commit();
    }

    public static void saveMyOrderState(Context context, boolean isMyOrderState) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("myOrderState", isMyOrderState).commit();
    }

    public static boolean isMyOrderState(Context context) {
        // Defaults to false until saveMyOrderState stores true.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "myOrderState", false);
    }

    public static void saveRefundAndAftermarketState(Context context,
            boolean isRefundAndAftermarketState) {
        // The key is spelled "refoundAndAftermarketState" in both this setter and
        // isRefundAndAftermarketState, and its default is false.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("refoundAndAftermarketState", isRefundAndAftermarketState).commit();
    }

    public static boolean isRefundAndAftermarketState(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "refoundAndAftermarketState", false);
    }

    public static void saveLoginAccountLpNo(Context context, String lpNo) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("loginAccountLpNo", lpNo).commit();
    }

    public static String getLoginAccountLpNo(Context context) {
        // The account number is stored as given and comes back as "" when absent.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "loginAccountLpNo", "");
    }

    /**
     * 保存历史定位城市列表
     */
    public static void saveHistoryLocationCities(Context context, ArrayList<String> data) {
        SharedPreferences settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        JSONArray array = null;
        try {
            // The array is created before the loop. If iterating data throws, for example when
            // data is null, the exception is printed and an empty array is still written as "[]",
            // replacing any stored history.
            array = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                array.put(data.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each list element becomes one JSON array element in list order, so a two-city list is
        // stored as a two-element array and getHistoryLocationCities returns it in the same order.
        settings.edit().putString("historyLocationCity", array.toString()).commit();
    }

    /**
     * 获取历史定位城市列表
     */
    public static ArrayList<String> getHistoryLocationCities(Context context) {
        SharedPreferences settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        ArrayList<String> result = new ArrayList<String>();
        // Missing history comes back as "", which skips parsing and returns an empty list.
        String json = settings.getString("historyLocationCity", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // If the stored text is not a valid JSON array, the constructor throws, the
                // exception is printed and the empty list is returned.
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    result.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 保存定位的城市
     */
    public static void saveFoundLocation(Context context, CityLocation location) {
        // Does nothing when either argument is null, so any previously saved city stays in place.
        if (context == null || location == null) {
            return;
        }
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("FoundLocation", location.toJson()).commit();
    }

    /**
     * 获取定位的城市
     */
    public static CityLocation getFoundLocation(Context context) {
        // Passes the stored JSON, or null when nothing was saved, to CityLocation.fromJson. What
        // comes back for null depends on that method.
        return CityLocation.fromJson(context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("FoundLocation", null));
    }

    /**
     * 保存定位的位置
     */
    public static void saveLocation(Context context, GeoPoint location) {
        // Same null guard as saveFoundLocation. The point is stored under "location" as the text
        // produced by GeoPoint.toJson.
        if (context == null || location == null) {
            return;
        }
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("location", location.toJson()).commit();
    }

    /**
     * 获取定位的位置
     */
    public static GeoPoint getLocation(Context context) {
        // A missing value passes null to GeoPoint.fromJson.
        return GeoPoint.fromJson(context.getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("location", null));
    }

    /**
     * 保存好友token值
     */
    public static void saveFriendToken(Context context, String token) {
        // The friend token is stored unencrypted in "setting". getFriendToken returns "" when none
        // exists.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("friendToken", token).commit();
    }

    /**
     * 获取好友token值
     */
    public static String getFriendToken(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("friendToken",
                "");

    }

    public static String getPatchWorkedAppVersionName(Context context) {
        // Returns null, not an empty string, when no version name has been saved.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "patchWorkedAppVersionName", null);
    }

    public static void savePatchWorkedAppVersionName(Context context, String versionName){
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("patchWorkedAppVersionName", versionName).commit();
    }

    public static String getApatchInfo(Context context) {
        // Defaults to an empty string, unlike getPatchWorkedAppVersionName, whose default is null.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString(
                "apatchInfo", "");
    }

    public static void saveApatchInfo(Context context, String apatchInfo){
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
        .putString("apatchInfo", apatchInfo).commit();
    }

    public static void saveLastTimeReadNewFriend(Context context, long time) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putLong("lastTimeReadNewFriend", time).commit();
    }

    public static long getLastTimeReadNewFriend(Context context) {
        // Returns 0 before the first save.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getLong(
                "lastTimeReadNewFriend", 0);
    }

    public static void saveUploadNetworkTime(Context context){
        // Takes no time argument. The stored value is System.currentTimeMillis() at the moment of
        // the call, kept in "userinfo" rather than "setting".
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
        .putLong("uploadNetworkTime", System.currentTimeMillis()).commit();
    }
    
    public static long getUploadNetworkTime(Context context){
        // Returns 0 when no upload time has been recorded.
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getLong("uploadNetworkTime", 0);
    }

    public static void saveOpenBNHongBao(Context context, boolean openBNHongBao) {
        // Kept in "userinfo". isOpenBNHongBao reads it with a default of false.
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isOpenBNHongBao", openBNHongBao).commit();
    }

    public static boolean isOpenBNHongBao(Context context) {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean(
                "isOpenBNHongBao", false);
    }

    public static boolean isCommunityFlagSet(Context context, String key) {
        // The caller chooses the key, so "NewCommunitySum" holds one boolean per key, and any key
        // never saved reads as false.
        return context.getSharedPreferences("NewCommunitySum", Context.MODE_PRIVATE).getBoolean(
                key, false);
    }

    public static void saveCommunityFlag(Context context, String key, boolean flag) {
        // Writes under the same caller-supplied key that isCommunityFlagSet reads. Saving an
        // existing key again overwrites its earlier value.
        context.getSharedPreferences("NewCommunitySum", Context.MODE_PRIVATE).edit()
                .putBoolean(key, flag).commit();
    }

    public static void saveFirstTimeInCommunityHongBaoSend(Context context, boolean firstTime) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("firstTimeInCommunityHongBaoSend", firstTime).commit();
    }

    public static boolean isFirstTimeInCommunityHongBaoSend(Context context) {
        // Defaults to true until saveFirstTimeInCommunityHongBaoSend stores false.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "firstTimeInCommunityHongBaoSend", true);
    }

    public static void markFirstRequestContactRecommend(Context context) {
        // Always writes true. isFirstRequestContactRecommend defaults to false, so it returns true
        // only after this method has run at least once.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRequestContactRecommend", true).commit();
    }

    public static boolean isFirstRequestContactRecommend(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "isFirstRequestContactRecommend", false);
    }

    /**
     * 保存登录账号已变化的标记，登录页回到前台时据此重新填入账号
     */
    public static void saveLoginAccountChanged(Context context, boolean changed) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("loginAccountChanged", changed).commit();
    }

    /**
     * 获取登录账号是否已变化
     */
    public static boolean isLoginAccountChanged(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "loginAccountChanged", false);
    }

    /**
     * 保存登录页的状态
     */
    public static void saveLoginState(Context context, int state) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("loginState", state).commit();
    }

    /**
     * 保存是否需要显示好友生意提示
     */
    public static void saveNeedShowFriendBusinessTip(Context context, boolean need) {
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("needShowFriendBusinessTip", need).commit();
    }

    /**
     * 获取是否需要显示好友生意提示，默认显示
     */
    public static boolean isNeedShowFriendBusinessTip(Context context) {
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean(
                "needShowFriendBusinessTip", true);
    }

    /**
     * 保存推送订单相关的标记（新订单、已付款、待处理、配送开关、开店结果）
     */
    private static void saveOrderFlag(Context context, String key, boolean flag) {
        // Shared by the seven order-flag setters below. Each passes its own fixed key into the
        // "setting" file and commits synchronously.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean(key, flag).commit();
    }

    public static void saveNewOrderFlag(Context context, boolean flag) {
        saveOrderFlag(context, "newOrderFlag", flag);
    }

    public static void saveShopPaidOrderFlag(Context context, boolean flag) {
        saveOrderFlag(context, "shopPaidOrderFlag", flag);
    }

    public static void saveBuyerPaidOrderFlag(Context context, boolean flag) {
        saveOrderFlag(context, "buyerPaidOrderFlag", flag);
    }

    public static void savePendingOperateFlag(Context context, boolean flag) {
        saveOrderFlag(context, "pendingOperateFlag", flag);
    }

    public static void saveDeliverOpenFlag(Context context, boolean flag) {
        saveOrderFlag(context, "deliverOpenFlag", flag);
    }

    public static void saveDeliverCloseFlag(Context context, boolean flag) {
        saveOrderFlag(context, "deliverCloseFlag", flag);
    }

    public static void saveShopOpenResultFlag(Context context, boolean flag) {
        saveOrderFlag(context, "shopOpenResultFlag", flag);
    }
}
