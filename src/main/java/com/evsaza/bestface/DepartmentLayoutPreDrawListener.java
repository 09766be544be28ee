/*
 * Positions dividerView once the views are measured. Both side margins are half the width of
 * depart1Layout, and the top margin is half the height of imgDepart1. Example: a layout 300 pixels
 * wide and an image 80 pixels tall give side margins of 150 and a top margin of 40.
 */
package com.evsaza.bestface;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.evsaza.utils.LogUtils;

class DepartmentLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ChooseGoodsDepartmentActivity activity;

    DepartmentLayoutPreDrawListener(ChooseGoodsDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // departmentChosen makes this run once; later passes only return true so drawing goes on.
        if (!activity.departmentChosen) {
            int sourceWidth = activity.depart1Layout.getMeasuredWidth();
            int marginLeft = sourceWidth / 2;

            int sourceHeight = activity.imgDepart1.getMeasuredHeight();
            int marginTop = sourceHeight / 2;

            LogUtils.Logger.log(getClass(), "marginLeft :" + marginLeft + "marginTop :" + marginTop);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.dividerView.getLayoutParams();
            params.setMargins(marginLeft, marginTop, marginLeft, 0);
            activity.dividerView.setLayoutParams(params);

            activity.departmentChosen = true;
        }

        // Returning true lets each drawing pass go ahead; false would cancel the current frame.
        return true;
    }

}
