/*
 * Applies one scroll progress value, sat, to the profile title bar. It sets the alpha of the bar
 * and status bar container backgrounds and the opacity of the divider and title. The title and
 * icon tint is blended from white to mTextBlackColor. It also picks the status bar style and
 * refreshes it on every update.
 */
package com.evsaza.bestface.community.profile;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.view.View;

import com.evsaza.bestface.support.recycler.ScrollAnimationHelper;

class TitleAlphaCallback implements ScrollAnimationHelper.ValueUpdateListener<View> {

    final TitleBarLayoutListener layoutListener;

    TitleAlphaCallback(TitleBarLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onValueUpdate(float sat, View t, int rgb) {
        // sat is scaled to 0 to 255 and truncated, so 0.4 gives alpha 102; the t and rgb arguments
        // are not used.
        layoutListener.activity.mTitleBarLayout.getBackground().setAlpha((int) (sat * 255));
        layoutListener.activity.mStatusBarContainer.
                getBackground().setAlpha((int) (sat * 255));
        layoutListener.activity.mTopDivider.setAlpha(sat);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        // At sat 0 the tint is pure white and at 1 it is mTextBlackColor; the same color goes to
        // the title, share icon and back icon.
        int color = (int) evaluator.evaluate(sat, Color.WHITE,
                layoutListener.activity.mTextBlackColor);
        layoutListener.activity.mTitleView.setTextColor(color);
        layoutListener.activity.mTitleView.setAlpha(sat);
        layoutListener.activity.mShareView.setColorFilter(color);
        layoutListener.activity.mBackView.setColorFilter(color);
        // Above 0.5 the light status bar flag is set, at 0.5 or below it is cleared, and
        // updateStatusBar applies it either way.
        if (sat > 0.5) {
            layoutListener.activity.mLightStatusBar = true;
        } else {
            layoutListener.activity.mLightStatusBar = false;
        }
        layoutListener.activity.updateStatusBar();
    }
}
