/*
 * Handles the login API answer. On success it registers the profile with the application, copies
 * fields from the JSON "data" object into it and into the user card, saves login preferences and
 * starts background work. In a separate step it then configures the IM connection from the
 * optional "Imdata" object, writes session cookies, starts contact sync and marks the profile with
 * age 1. On failure it logs an analytics event with the error code and sets age 2.
 */
package com.evsaza.bestface.config;

import android.content.Context;
import android.text.TextUtils;

import com.heartbeat.core.HeartbeatConfig;
import com.umeng.analytics.MobclickAgent;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.im.ConnectionManager;
import com.evsaza.bestface.im.IMBackgroundService;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.InterfaceCacheData;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.ContactsLoader;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.service.AssistantApi;
import com.evsaza.bestface.service.QiniuUploader;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.businessadapter.stats.EventTracker;
import com.evsaza.utils.cookie.CookieUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler extends ApiCallback {

    /**
     * Never null after construction; a null argument is replaced by an empty profile.
     */
    protected UserProfile2 userInfo;

    private boolean fromStartup;

    public LoginResponseHandler(Context ctx, UserProfile2 userInfo, boolean fromStartup) {
        super(ctx);
        this.fromStartup = fromStartup;
        if (userInfo != null) {
            this.userInfo = userInfo;
        } else {
            this.userInfo = new UserProfile2();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // The profile object is handed to the application before the fields below are set on it.
        LPApplicationLike.getInstance().setUserInfo(userInfo);
        AppUtils.refreshUserCache();

        // 统计
        EventTracker.logEvent(getContext(), "o2oLoginSucceed");
        try {

            PrefsStore.saveNeedSetUserName(LPApplicationLike.getContext(), true);

            // From here on, response refers to the null-normalised copy, which the second block
            // below also reads. getString, getLong and getJSONObject throw when "jsessionid",
            // "data", "userId" or "headImgUrl" is missing, which skips the rest of this block.
            response = new JSONObject(ApiCallback.nullsToEmpty(response));
            userInfo.setUserName2(response.getString("jsessionid"));
            JSONObject data = response.getJSONObject("data");
            userInfo.setAddress(data.optString("castgc"));
            userInfo.setUserId(data.getLong("userId"));
            userInfo.setEmail(data.optString("name", ""));
            userInfo.setHeadImage(data.optString("nickName", ""));
            userInfo.setGender(data.optInt("sex", 0));
            int areaCode = data.optInt("areaCode");
            userInfo.setCountry(areaCode);
            userInfo.setPinyin(ServerConfig.toResourceUrl(data.getString("headImgUrl")));
            userInfo.setSourceType(data.optInt("certify"));
            userInfo.setStarred(data.optBoolean("isBeenSubbranch"));
            userInfo.setBlacklisted(data.optBoolean("hasHistorySubbranch"));

            if (FriendManager.friendGroupLoading != 1) {
                FriendManager.fetchFriendGroups(getContext(), null);
            }

            UserCard cardInfo = LPApplicationLike.getInstance().getCardInfo();
            if (cardInfo == null) {
                cardInfo = new UserCard();
            }
            cardInfo.setShopType(2);
            cardInfo.setUserId(userInfo.getUserId());
            cardInfo.setLoginAccount(userInfo.getUserName());
            cardInfo.setCompanyName(data.optString("company"));
            cardInfo.setPosition(data.optString("position"));
            LPApplicationLike.getInstance().setCardInfo(cardInfo);
            InterfaceCacheData.saveCardInfo(userInfo.getUserName(), cardInfo.toString());
            IMBackgroundService.sendAction(getContext(), userInfo.getUserName());
            PrefsStore.saveAutoLogin(getContext(), true);
            PrefsStore.saveLoginCredentials(getContext(), userInfo.getUserName(), userInfo.getPhone());

            // Runs on its own thread, so this callback does not wait for it.
            new Thread(new SaveAccountTask(this)).start();

            // Fetching the token now means a later ImageUploader.uploadImage may find needsToken
            // false and skip the fetch.
            if (QiniuUploader.needsToken(getContext())) {
                // 预先获取图片上传token
                QiniuUploader.fetchUploadToken(getContext(), false, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject data = null;
        JSONObject imData = null;
        // This block is independent of the one above: even when that block failed, the IM setup,
        // cookies and sync below still run. If "data" is missing, imData stays null and the
        // defaults apply.
        try {
            data = response.getJSONObject("data");
            imData = data.optJSONObject("Imdata");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String userName = LPApplicationLike.getUserName();
        String serverDomin = "";
        int serverDominPort = 0;
        String clusterDomain = "";
        String password = "";
        boolean register = false;
        // Defaults from HeartbeatConfig stay in force when the response has no "Imdata".
        long heartBeatPeriod = HeartbeatConfig.getDefaultPingInterval();
        int reLoginCount = HeartbeatConfig.getDefaultPingAckInterval();

        if (imData != null) {
            userName = imData.optString("userName", LPApplicationLike.getUserName());
            serverDomin = imData.optString("serverDomin", "");
            serverDominPort = imData.optInt("serverDominPort", 0);
            clusterDomain = imData.optString("clusterDomain", "").trim().toLowerCase();
            password = imData.optString("password", "");
            // Only the exact string "1" enables registration; a missing key yields "" and
            // therefore false.
            register = imData.optString("register", "").equals("1");
            // The heartbeat values come from "data", not "Imdata", yet they are read only when
            // "Imdata" exists.
            heartBeatPeriod = data.optLong("heartBeatPeriod", HeartbeatConfig.getDefaultPingInterval());
            reLoginCount = data.optInt("reLoginCount", HeartbeatConfig.getDefaultPingAckInterval());
            int imCurrentUserId = imData.optInt("imUserId", 0);
            PrefsStore.saveImCurrentUserId(getContext(), imCurrentUserId);
        }

        // Empty values fall back to fixed defaults here, while saveImServerConfig below persists
        // the raw values, empty ones included.
        ConnectionManager.serverHost = TextUtils.isEmpty(serverDomin) ? "203.0.113.10" : serverDomin;
        ConnectionManager.serverPort = serverDominPort;
        ConnectionManager.xmppServiceName = TextUtils.isEmpty(clusterDomain) ? "im.example" : clusterDomain;
        ConnectionManager.defaultPassword = TextUtils.isEmpty(password) ? "YOUR_IM_PASSWORD" : password;
        // The password field receives the IM user name, taken from "Imdata" or else from the
        // application's user name.
        ConnectionManager.password = userName;
        ConnectionManager.sdkInitialized = register;

        HeartbeatConfig.getInstance().setPingInterval(heartBeatPeriod);
        HeartbeatConfig.getInstance().setPingAckInterval(reLoginCount);
        // FriendClient receives the resolved ConnectionManager values, so this call must come
        // after the assignments above.
        FriendClient.initConnection(getContext(), ConnectionManager.serverHost, ConnectionManager.serverPort,
                ConnectionManager.xmppServiceName, ConnectionManager.defaultPassword, ConnectionManager.password,
                ConnectionManager.sdkInitialized, heartBeatPeriod, reLoginCount, true);
        PrefsStore.saveImServerConfig(getContext(), serverDomin, serverDominPort, clusterDomain, password,
                heartBeatPeriod, reLoginCount);

        UserProfile2 userProfile = LPApplicationLike.getInstance().getUserInfo();
        if (userProfile != null) {
            String castgc = userProfile.getAddress();
            // Cookies are written only when a "castgc" value was stored on the profile. With
            // castgc "abc", the cookie strings are "CASTGC=abc" and "SESSION=" plus the session
            // id.
            if (!TextUtils.isEmpty(castgc)) {
                // 写入登录cookie
                Context ct = getContext().getApplicationContext();
                String domainUrl = ServerConfig.getWapRoot() + "/";
                String castgcValue = "CASTGC=" + castgc;
                String jsessionValue = "SESSION=" + LPApplicationLike.getSessionId();
                CookieUtils.setCookies(ct, domainUrl, castgcValue, jsessionValue);

                // The same pair is written a second time for the custom-host form of the web root.
                domainUrl = ServerConfig.toCustomHost(ServerConfig.getWapRoot()) + "/";
                CookieUtils.setCookies(ct, domainUrl, castgcValue, jsessionValue);
            }
        }

        // Only a startup login with contactsSyncMode other than 1 passes false; every other case
        // passes true.
        if (fromStartup && AppState.getInstance().contactsSyncMode != 1) {
            ContactsLoader.startSync(LPApplicationLike.getContext(), false);
        } else {
            ContactsLoader.startSync(LPApplicationLike.getContext(), true);
        }

        AssistantApi.fetchInitInfo(LPApplicationLike.getContext(), false, null);

        // Here the value goes on the profile fetched from the application, while onFailure sets 2
        // on this handler's own userInfo.
        userProfile.setAge(1);
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        HashMap<String, String> map = new HashMap<>();
        // The code is turned into a string to fit the analytics map.
        map.put("failedCode", error.getCode() + "");

        MobclickAgent.onEvent(getContext(), "o2oLoginFailed", map);
        userInfo.setAge(2);
    }

}
