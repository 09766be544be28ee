package com.evsaza.bestface;

import lecho.lib.hellocharts.model.Viewport;

/**
 * 图表数据设置后调整可视范围
 */
class LineChartDelayTask implements Runnable {

    final ShopDataStatActivity activity;

    LineChartDelayTask(ShopDataStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The viewport starts at 0 and leaves a little room right of the last point; an all-zero
        // chart is given a height of 1.
        Viewport rectF = new Viewport(activity.lineChartView
                .getMaximumViewport());
        rectF.bottom = 0;
        rectF.right += 0.3;
        if (rectF.top < 0.01F) {
            rectF.top = 1;
        }
        activity.lineChartView.setMaximumViewport(rectF);
        activity.lineChartView.setCurrentViewportWithAnimation(rectF);
    }
}
