package com.evsaza.bestface.usercard;

import android.view.View;
import android.view.animation.Animation;

/**
 * 名片入场动画：信息区滑入开始时显示，结束后头像区缩放淡入并显示功能区
 */
class EntranceAnimationListener implements Animation.AnimationListener {

    final UserCardFragment host;

    EntranceAnimationListener(UserCardFragment host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        host.textInfoHoverLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.profileInfoLayout.setVisibility(View.VISIBLE);
        host.profileInfoLayout.startAnimation(host.scaleFadeInAnim);
        host.functionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
