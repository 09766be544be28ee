/*
 * One-shot layout listener for the profile title bar. After the first layout it grows the bar by
 * the status bar height when that bar is tinted. It then measures the scroll distance over the
 * header image and attaches the scroll animation that drives TitleAlphaCallback.
 */
package com.evsaza.bestface.community.profile;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.support.recycler.ScrollAnimationHelper;
import com.evsaza.bestface.view.ViewTreeUtil;

class TitleBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CommunityProfileActivity activity;

    TitleBarLayoutListener(CommunityProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.isStatusBarTinted) {
            ViewGroup.LayoutParams params = activity.mTitleBarLayout.getLayoutParams();
            // Changing the layout params starts another layout pass, which is why the listener is
            // removed right after this.
            params.height += activity.mStatusBarHeight;
            activity.mTitleBarLayout.setLayoutParams(params);
        }
        // Removing the listener here means the status bar height is added only once and the
        // animation is attached only once.
        ViewTreeUtil.removeLayoutListener(activity.mTitleBarLayout, this);
        int barY = AppUtils.getLocationInWindow(activity.mTitleBarLayout).y;
        int photoBottom = AppUtils.getLocationInWindow(activity.mTitleBarLayout).y +
                activity.getResources().getDimensionPixelSize(R.dimen.dp_750_400);
        int barBottom = barY + activity.mTitleBarLayout.getBottom();
        // Example: a bar at y 0 with bottom 100 and a 400 px dimen gives photoBottom 400,
        // barBottom 100 and diffY 300. pixelsToBlack is 40 percent of that, which is 120.
        int diffY = photoBottom - barBottom;
        int pixelsToBlack = (int) (float) (diffY * 0.4);
        ScrollAnimationHelper.attach(activity.mListView, activity.mTitleBarLayout,
                pixelsToBlack,
                diffY,
                new TitleAlphaCallback(this));
    }
}
