/*
 * Widens the chart's maximum viewport and animates to it. The bottom is pinned at 0, the right
 * edge gains 0.3, and a top under 0.01 becomes 1.
 */
package com.evsaza.bestface;

import lecho.lib.hellocharts.model.Viewport;

/**
 * 操作图表适应zoom的内部方法
 */
class ChartZoomTask implements Runnable {

    final MyFinancialActivity activity;

    ChartZoomTask(MyFinancialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Viewport rectF = new Viewport(activity.historyChartView
                .getMaximumViewport());
        rectF.bottom = 0;
        rectF.right += 0.3;
        // Keeps the height non-zero when every value is near 0; for example, a top of 0 with a
        // bottom of 0 would otherwise give an empty range.
        if (rectF.top < 0.01F) {
            rectF.top = 1;
        }
        activity.historyChartView.setMaximumViewport(rectF);
        activity.historyChartView.setCurrentViewportWithAnimation(rectF);
    }
}
