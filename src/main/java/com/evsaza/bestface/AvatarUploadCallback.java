/*
 * Completes an avatar change after the profile update request. On success it turns the uploaded
 * URL into a resource URL, stores it in userInfo and cardInfo, passes it to
 * FriendInfoFetcher.updateProfile, then sends what 2 to the activity handler. Success, failure and
 * cancel all dismiss the loading dialog.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Message;

import com.evsaza.net.LoadingDialog;
import com.evsaza.net.RequestError;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fetcher.FriendInfoFetcher;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.businessadapter.response.ApiCallback;

import org.json.JSONObject;

/**
 * 上传头像接口
 */
class AvatarUploadCallback extends ApiCallback {

    final MyAccountInfoActivity activity;
    final GoodsDetail.GoodImage avatarInfo;

    AvatarUploadCallback(MyAccountInfoActivity activity, Context context, GoodsDetail.GoodImage
            avatarInfo) {
        super(context);
        this.activity = activity;
        this.avatarInfo = avatarInfo;
    }

    @Override
    public void onFailure(RequestError error) {
        super.onFailure(error);
        LoadingDialog.dismiss();
        activity.showToastText(error.getMessage());
    }

    @Override
    public void onSuccess(JSONObject result) {
        super.onSuccess(result);
        LoadingDialog.dismiss();
        // The relative upload URL becomes a full resource URL; userInfo keeps it in its pinyin
        // field, which AvatarHandler loads as the image.
        activity.userInfo.setPinyin(ServerConfig.toResourceUrl(avatarInfo.url));
        activity.cardInfo.setHeadImgUrl(ServerConfig.toResourceUrl(avatarInfo.url));
        FriendInfoFetcher.updateProfile(LPApplicationLike.getUserName(), null, ServerConfig
                .toResourceUrl(avatarInfo.url));
        // Sent only after the fields above are set, so the handler reads the new URL; obj carries
        // the uploaded image.
        Message message = new Message();
        message.what = 2;
        message.obj = avatarInfo;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        LoadingDialog.dismiss();
    }
}
