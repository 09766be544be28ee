/*
 * Presenter for a community profile screen. It starts from the profile cached for the user id,
 * reloads detail from the server and toggles following, pushing each result to a ProfileView.
 * Requests are tracked by key in a RequestManager: the detail load under its URL and the follow
 * request under "CommunityFocusRequest". ProfileRequestCallback and FocusCallback write the
 * profile and view fields directly. cacheProfile cancels everything pending and stores the profile
 * back under the same id.
 */
package com.evsaza.bestface.community.offial;

import android.content.Context;
import android.text.TextUtils;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.community.CommunityApi;
import com.evsaza.bestface.community.model.CommunityDetail;
import com.evsaza.bestface.community.profile.ProfileCache;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;

public class ProfilePresenter {
  ProfileView view;
  final String userId;
  RequestManager requestManager;
  CommunityDetail profile;
  
  public ProfilePresenter(ProfileView view, String userId) {
    this.view = view;
    this.userId = userId;
    this.requestManager = RequestManager.create();
    // The cached profile may be null; refreshView then shows nothing until loadDetail succeeds.
    this.profile = ProfileCache.getInstance().get(userId);
    refreshView();
  }
  
  interface ProfileView {
    Context reportAppStart();
    void showProfile(String name, boolean focused, int fansCount, int articleCount, String imageUrl);
    void showToast(String msg);
    void setFocused(boolean focused, int fansCount);
    void showDialog(String msg);
  }
  
  public void loadDetail() {
    String url = ServerConfig.toApiUrl("/ass/community/new/homePage/detail.json");
    // Cancelling the earlier request under the same URL key keeps only the newest detail load
    // running.
    requestManager.cancel(url);
    JSONObject json = new JSONObject();
    try {
      json.put("acceptUserId", userId);
      Request<?> task = HttpClient.request(url, json, new ProfileRequestCallback(this, view.reportAppStart()), true, false, true);
      requestManager.add(url, task);
    }catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
   final void refreshView() {
    if (profile != null) {
      String name = AppUtils.getRemarkOrNickName(profile.getLoginAccount(), profile.getNikeName());
      view.showProfile(name, profile.isFocus(), profile.getFanNum(), profile.getTotalRow(), ServerConfig.toResourceUrl(profile.getHeadUrl()));
    }
  }
  
  public void toggleFocus() {
    if (profile != null) {
      // A pending follow request blocks a second toggle, and a toast is shown instead.
      // FocusCallback removes the key on success and on errors other than -1001.
      if (requestManager.contains("CommunityFocusRequest")) {
        view.showToast("操作太快，请稍后再试");
      }else {
        requestManager.cancel("CommunityFocusRequest");
        try {
          // without a target user the own profile is shown
          String userId = this.userId;
          if (userId == null) {
            long longUserId = LPApplicationLike.getInstance().getUserInfo().getUserId();
            userId = String.valueOf(longUserId);
          }
          // The request asks for the opposite of the current follow flag. A userId that is not
          // numeric makes Long.valueOf throw, which is logged, and nothing is sent.
          Request<?> task = CommunityApi.followUser(view.reportAppStart(), Long.valueOf(userId), !profile.isFocus(), new FocusCallback(this, userId));
          requestManager.add("CommunityFocusRequest", task);
        }catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  public String getAvatarUrl() {
    if (hasProfile()) {
      return ServerConfig.toWapUrl(profile.getCommunityUrl());
    }else {
      return null;
    }
  }
  
  public String getUserId() {
    return userId;
  }
  
  public boolean hasProfile() {
    return profile != null;
  }
  
  public String getDisplayName() {
    // With no target user, this returns a resource URL built from the signed-in user's getPinyin
    // value.
    if (userId == null) {
      return ServerConfig.toResourceUrl(LPApplicationLike.getInstance().getUserInfo().getPinyin());
    }else {
      return hasProfile() ? profile.getHeadUrl() : null;
    }
  }
  
  public String getName() {
    if (hasProfile()) {
      String name = profile.getNikeName();
      // isEmpty covers both null and "", so either one falls back to the login account.
      if (TextUtils.isEmpty(name)) {
        name = profile.getLoginAccount();
      }
      return name;
    }else {
      return null;
    }
  }
  
  public void cacheProfile() {
    requestManager.cancelAll();
    if (profile != null) {
      ProfileCache.getInstance().put(userId, profile);
    }
  }
  
}
