/*
 * Writes each property through ViewCompat, then clears the interpolator and start delay on the
 * view's property animator.
 */
package com.evsaza.bestface.support.recycler;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 视图重置工具，将视图的透明度、缩放、平移、旋转、轴心及动画属性恢复为默认值
 */
public final class ViewResetter {
    public static void reset(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // The pivot goes to the centre of the measured size, using integer division: a width of
        // 101 gives 50, and an unmeasured view gets pivot 0.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view)
                .setInterpolator(null)
                .setStartDelay(0);
    }
}
