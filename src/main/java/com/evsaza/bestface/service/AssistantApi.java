/*
 * Static entry points for the account's server calls: each method builds a JSON params object,
 * resolves an endpoint through ServerConfig.toApiUrl, and passes both to HttpClient.request with a
 * callback that applies the response. Several calls first read the signed-in UserProfile2 or
 * UserCard from LPApplicationLike and send nothing when it is absent. logoutOrRelogin either tears
 * down the session's chat, push, cache and preference state, or issues checkLogin again for the
 * stored user. handleActivityEntry is package-visible so that PublicAccountMessageCallback can
 * apply the activityEntryConfig block from the init response.
 */
package com.evsaza.bestface.service;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.LoginActivity;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.im.FriendSettingsCache;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.ContactInfo;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.model.UserProgress;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.FriendManager;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.push.PushManager;
import com.evsaza.bestface.service.client.FriendClient;
import com.evsaza.businessadapter.response.ApiCallback;
import com.evsaza.net.HttpClient;
import com.evsaza.net.RequestError;
import com.evsaza.utils.device.DeviceInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistantApi {
	
    /**
     * 登录
     */
    public static Request<?> checkLogin(String username, String password,
			boolean showProgress, ApiCallback callback) {
		// This runs before the request is built, so the stored QN tokens are cleared even when the
		// login later fails.
		PrefsStore.clearQNTokens(LPApplicationLike.getContext());
		String url = ServerConfig.toApiUrl("/j_spring_ass_check");
		JSONObject params = new JSONObject();
		try {
			params.put("username", username);
			params.put("password", password);
			// randomNum is ten random characters, an underscore and the millisecond clock, so each
			// attempt sends a different value.
			params.put("randomNum",
					AppUtils.randomString(10) + "_"
							+ System.currentTimeMillis());
			params.put("deviceId", DeviceInfo
					.getDeviceUuidWithSim(LPApplicationLike.getContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return HttpClient.request(url, params, callback, true, showProgress,
				false);
    }
    
    /**
     * 查询我下面的店铺
     */
    public static Request<?> searchMyShops(Context context,
    		final ResultCallback cb) {
    	
    	// The callback keeps this exact profile object and fills its albums, so a profile swapped
    	// in meanwhile does not receive the shops.
    	final UserProfile2 userProfile = LPApplicationLike.getInstance()
    			.getUserInfo();
    	
    	if (userProfile == null) {
    		// With nobody signed in this returns null and cb is never called, so callers must
    		// handle both.
    		return null;
    	}
    	
    	String url = ServerConfig.toApiUrl("/ass/subbranch/searchMyShops.json");
		JSONObject params = new JSONObject();
		return HttpClient.request(url, params, new UserProfileCallback(context,
				userProfile, cb), true, false, true);
	}
 
    /**
     * 登出或重新登录
     * @param relogin true:重新登录    false:退出
     */
    public static void logoutOrRelogin(Context context , boolean relogin) {
    	 final UserProfile2 user = LPApplicationLike
    	    		.getInstance().getUserInfo();
    	 // Logout path: the IM connection is closed first, then the in-memory session on
    	 // LPApplicationLike is reset, then the persisted preferences are wiped.
    	 if (!relogin) {
    	        FriendClient.disconnect(context);
    		 	FriendClient.setCurrentAccount(context, "");
    		 	FriendSettingsCache.clearInstance();
    		 	PushManager.clearNotifications();
				MainProcessService.startLogOut(context);
				LPApplicationLike.getInstance().setUserInfo(null);
				LPApplicationLike.getInstance().setCardInfo(null);
				LPApplicationLike.getInstance().getChatUserList().clear();
				LPApplicationLike.getInstance().setCurrChatUserName(null);
				LPApplicationLike.getInstance().setToken("");
				
				PrefsStore.saveFriendToken(context, "");
				// Zeroes the FriendManager loading and request counters so that they start from
				// zero for the next account.
				FriendManager.friendListLoading = 0;
				FriendManager.friendGroupLoading = 0;
				FriendManager.friendGroupRequests = 0;
				FriendManager.friendListRequests = 0;
				CommunityApi.setPublishCount(-1);
				FriendClient.setCurrentChatUser(context, null);
				PrefsStore.saveImCurrentUserId(context, 0);
				PrefsStore.saveLoginAccountLpNo(context, "");

				FriendInfoFetcher.clearCache();
				
				PrefsStore.clearQNTokens(
						context.getApplicationContext());
				// relogin is always false on this branch, so auto-login is switched off along with
				// the saved password.
				PrefsStore.saveAutoLogin(context, relogin);
				PrefsStore.savePassword(context, "");
    	} else {
    		 // A relogin request with no signed-in user does nothing.
    		 if (user != null) {
    		        PrefsStore.clearQNTokens(
    		        		context.getApplicationContext());
    		        LoginActivity.LoginCallback loginCallback = new LoginActivity.LoginCallback(
    		        		context, user, true);
    		        loginCallback.setRelogin(true);
     	    		AssistantApi.checkLogin(user.getUserName(), user.getPhone(),
         					true, loginCallback);
			 }
    	}
    }
	
	/**
	 * 获取用户信息
	 */
	public static Request<?> fetchUserInfo(Context context, boolean showProgress,
			final ApiCallback callback) {
		// task stays null and nothing is sent when no user is signed in.
		Request<?> task = null;
		String url = ServerConfig.toApiUrl("/ass/user/info.json");
		JSONObject params = new JSONObject();
		
		final UserProfile2 user = LPApplicationLike.getInstance().getUserInfo();
		
		if (user== null) {
			return task;
		}
		// verified goes to false before sending and back to true only on a parsed success in
		// UserInfoRefreshCallback, so a failed or unparsable refresh leaves it false.
		user.setVerified(false);
		task= HttpClient.request(url, params,
				new UserInfoRefreshCallback(context, callback, user), true,
				showProgress, true);
		return task;
	}
	
	/**
	 * 获取用户认证信息
	 */
	public static Request<?> fetchUserCertifyInfo(Context context, boolean showProgress,
			final ApiCallback callback) {
		String url = ServerConfig.toApiUrl("/ass/user/userCertifyInfo.json");
		JSONObject params = new JSONObject();
		// The caller's callback receives the response directly, so no local state is updated here.
		return HttpClient.request(url, params,
				callback, true,
				showProgress, true);
	}
	
	/**
	 * 查询店铺认证信息
	 */
	public static Request<?> queryShopCertifyInfo(JSONObject params,
			boolean showProgress , ApiCallback callback) {
		String url = ServerConfig.toApiUrl("/ass/shopcertify/queryShopCertifyInfo.json");
		// params come from the caller and are sent unchanged.
		return HttpClient.request(url, params,
				callback, true,
				showProgress, true);
		
	}
	
	/**
	 * 提交店铺认证信息
	 */
	public static Request<?> modifyShopCertify(JSONObject params,
			boolean showProgress , ApiCallback callback) {
		String url = ServerConfig.toApiUrl("/ass/shopcertify/modifyShopCertify.json");
		return HttpClient.request(url, params,
				callback, true,
				showProgress, true);
		
	}
   
	/**
	 * 获取初始化信息
	 */
	public static Request<?> fetchInitInfo(Context context, boolean showProgress,
			ApiCallback callback) {
		String url = ServerConfig.toApiUrl("/ass/initInfo.json");
		JSONObject params = new JSONObject();
		try {
			params.put("deviceType", "android");	
			// times is the stored login count; PublicAccountMessageCallback saves the server's
			// times value back, with 1 when the value is absent.
			params.put("times", PrefsStore.getLoginTimes(context));
			// registerFlag is consumed once: it is reset to 0 as soon as register=1 is added, so
			// only one init request carries it, even if that request fails.
			if (AppState.getInstance().registerFlag == 1) {
				params.put("register", 1);
				AppState.getInstance().registerFlag=0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// context is passed as both arguments, so the callback keeps the caller's context, not the
		// application context.
		return HttpClient.request(url, params,
				new PublicAccountMessageCallback(context, context), true,
				showProgress, true);
	}
	
	/**
	 * 消息-上传名片信息完成度
	 */
	public static void uploadProfileCompletion(Context context) {
	    UserCard card = LPApplicationLike.getInstance().getCardInfo();
		String url = ServerConfig.toApiUrl("/ass/helper/perfect.json");
		JSONObject params = new JSONObject();	
		// Without a card nothing is sent and no handler runs.
		if (card != null) {
			try {
				params.put("percent", card.getCompleteness());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpClient.request(url, params, new PublicAccountMessageHandler(context,
					context), true, false, true);
		}
	}
	
	/**
	 * 消息-标记意见或建议已处理
	 */
	public static void markFeedbackDealed(Context context, String id) {
		
		String url = ServerConfig.toApiUrl("/ass/helper/feedbackDealed.json");
		JSONObject params = new JSONObject();	
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new AssistantMessageHandler(context,
				context), true, false, true);
	}

	/**
	 * 更新用户完整度
	 */
	public static void uploadUserPercent(Context context) {
	    UserCard card = LPApplicationLike.getInstance().getCardInfo();
		String url = ServerConfig.toApiUrl("/ass/user/update.json");
		JSONObject params = new JSONObject();	
		if (card != null) {
			try {
				params.put("percent", card.getCompleteness());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpClient.request(url, params, new SessionStateHandler(context), true, false, true);
		}
	}

	
	/**
	 * 上传通讯录信息
	 */
	public static void uploadContacts(Context context, List<ContactInfo> insertContacts,
			List<ContactInfo> deleteContacts) {

		String url = ServerConfig.toApiUrl("/ass/contacts/update.json");
		JSONObject params = new JSONObject();	
		try {
			params.put("deviceId", DeviceInfo.getDeviceUuidWithSim(context));
			// Each list is added only when it is non-null and non-empty, so two empty lists send a
			// request that carries only deviceId.
			if (deleteContacts != null && deleteContacts.size() > 0) {
				JSONArray contacts = new JSONArray();
				for (ContactInfo contact : deleteContacts) {
					JSONObject contactObj = new JSONObject();
					contactObj.put("name", contact.getName());
					contactObj.put("contactId", contact.getUserId());
					JSONArray phoneArray = new JSONArray();
					// JSONArray.put returns the array itself, so cell becomes a one-element array
					// that holds the contact's single phone.
					contactObj.put("cell", phoneArray.put(contact.getPhone()));
					contacts.put(contactObj);
				}
				params.put("deleteContacts", contacts);
			}
			if (insertContacts != null && insertContacts.size() > 0) {
				JSONArray contacts = new JSONArray();
				for (ContactInfo contact : insertContacts) {
					JSONObject contactObj = new JSONObject();
					contactObj.put("name", contact.getName());
					contactObj.put("contactId", contact.getUserId());
					JSONArray phoneArray = new JSONArray();
					contactObj.put("cell", phoneArray.put(contact.getPhone()));
					contacts.put(contactObj);
				}
				params.put("insertContacts", contacts);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, params, new ContactInfoSyncHandler(context), true, false, true);
	}

	/**
	 * 获取群列表
	 */
	public static void fetchGroupInfoList(Context context) {
		String url = ServerConfig.toApiUrl("/ass/mulchat/findGroupInfoListByUserId.json");
		JSONObject params = new JSONObject();	
		HttpClient.request(url, params, new GroupListSyncHandler(context), true, false, true);
	}
	
	/**
	 * 解析活动入口配置，保存到用户信息并发送刷新广播
	 */
	static void handleActivityEntry(String content) {
		try {

            // A string that is not a JSON object is printed and changes nothing; a missing
            // activityEntryConfig key gives null and also changes nothing.
            JSONObject activityJobj = new JSONObject(content)
                    .optJSONObject("activityEntryConfig");

            if (activityJobj != null) {
                final UserProfile2 user = LPApplicationLike
                        .getInstance().getUserInfo();
                if (user != null) {
                    // The entry is stored in UserProgress under other field names: id to level,
                    // status to count, beginTime to createdTime, endTime to updatedTime, iconUrl
                    // to name, posterUrl to title, url to note. Missing keys become 0 or "".
                    UserProgress progress = user.getConfig();
                    progress.setLevel(activityJobj.optInt("id"));
                    progress.setCount(activityJobj.optInt("status"));
                    progress.setCreatedTime(activityJobj.optLong("beginTime"));
                    progress.setUpdatedTime(activityJobj.optLong("endTime"));
                    progress.setName(activityJobj.optString("iconUrl"));
                    progress.setTitle(activityJobj.optString("posterUrl"));
                    progress.setNote(activityJobj.optString("url"));
                    user.setConfig(progress);

                    // The broadcast is sent only after setConfig, so receivers read the updated
                    // values.
                    Intent intent = new Intent("checkShowActivityEntrance");
                    LPApplicationLike.getContext()
                            .sendBroadcast(intent);

                }
            }
		} catch (JSONException e) {

            e.printStackTrace();

		}
	} 

	/**
	 * Completion hook for searchMyShops; onFailure receives null when UserProfileCallback fails to
	 * parse the response.
	 */
	public static interface ResultCallback {
    	void onSuccess();
    	void onFailure(RequestError error);
    }

}
