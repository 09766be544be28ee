/*
 * One-shot layout listener that sets the host fragment's vertical line to the larger of two
 * heights: the info area's own height, and the screen height left after the status bar and two
 * fixed dimension reserves. It removes itself on the first callback, so later layout changes do
 * not resize the line again.
 */
package com.evsaza.bestface.usercard;

import android.view.View;
import android.widget.RelativeLayout;

import com.evsaza.bestface.R;
import com.evsaza.utils.StatusBarUtil;
import com.evsaza.utils.device.DeviceInfo;

/**
 * 布局变化后按屏幕高度调整竖线高度的监听器
 */
class CardHeightAdjuster implements View.OnLayoutChangeListener {

    final UserCardFragment host;

    CardHeightAdjuster(UserCardFragment host) {
        this.host = host;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        host.textInfoLayout.removeOnLayoutChangeListener(this);

        int infoHeight = host.textInfoLayout.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                host.verticalLine.getLayoutParams();

        int reservedPx = host.getResources()
                .getDimensionPixelSize(R.dimen.common_sw320dp_of_43);
        int statusBar = StatusBarUtil.getStatusBarHeight(host.getActivity());
        int screenH = DeviceInfo.getScreenHeight(host.getActivity());
        // For example, a 1920 px screen with a 60 px status bar and reserves of 80 and 60 px gives
        // 1720 px, which is used unless the info area is taller.
        int calculatedH = screenH - reservedPx - statusBar
                - host.getResources()
                .getDimensionPixelSize(R.dimen.common_sw320dp_of_32);

        params.height = calculatedH <= infoHeight ? infoHeight : calculatedH;
        host.verticalLine.setLayoutParams(params);
    }
}
