/*
 * Applies avatar-update results. What 2, sent after a successful upload, loads the new avatar into
 * the header and refreshes the views; what 1 shows a failure toast.
 */
package com.evsaza.bestface;

import com.bumptech.glide.Glide;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 头像更新结果的处理
 */
class AvatarHandler extends Handler {

    final MyAccountInfoActivity activity;

    AvatarHandler(MyAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2) {
            // userInfo's pinyin field holds the avatar resource URL, because AvatarUploadCallback
            // sets it there before sending what 2.
            Glide.with(activity).load(activity.userInfo.getPinyin()).asBitmap().placeholder(R
                    .drawable.default_profile).dontAnimate().into(activity.headIconView);
            activity.refreshViews(true);
        } else if (msg.what == 1) {
            Toast.makeText(activity, "更新头像失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
