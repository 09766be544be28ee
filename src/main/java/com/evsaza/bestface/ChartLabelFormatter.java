package com.evsaza.bestface;

import lecho.lib.hellocharts.c.b;
import lecho.lib.hellocharts.c.e;
import lecho.lib.hellocharts.f.g;

/**
 * 图表数值标签格式化，保留两位小数
 */
class ChartLabelFormatter implements b {

    final MyFinancialActivity activity;

    ChartLabelFormatter(MyFinancialActivity activity) {
        this.activity = activity;
    }

    @Override
    public int a(char[] formattedValue, g value) {
        int result = new e().a(formattedValue, value.d(), 2, value
                .e());
        return result;
    }
}
