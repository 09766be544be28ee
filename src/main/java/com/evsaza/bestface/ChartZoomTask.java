package com.evsaza.bestface;

import lecho.lib.hellocharts.f.j;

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
        j rectF = new j(activity.historyChartView
                .getMaximumViewport());
        rectF.d = 0;
        rectF.c += 0.3;
        if (rectF.b < 0.01F) {
            rectF.b = 1;
        }
        activity.historyChartView.setMaximumViewport(rectF);
        activity.historyChartView.setCurrentViewportWithAnimation(rectF);
    }
}
