/*
 * Formats line-chart point labels as the point's Y value with two decimal digits, passing the
 * point's label characters to the helper and returning the helper's result to the chart.
 */
package com.evsaza.bestface;

import lecho.lib.hellocharts.formatter.LineChartValueFormatter;
import lecho.lib.hellocharts.formatter.ValueFormatterHelper;
import lecho.lib.hellocharts.model.PointValue;

/**
 * 图表数值标签格式化，保留两位小数
 */
class ChartLabelFormatter implements LineChartValueFormatter {

    final MyFinancialActivity activity;

    ChartLabelFormatter(MyFinancialActivity activity) {
        this.activity = activity;
    }

    @Override
    public int formatChartValue(char[] formattedValue, PointValue value) {
        // A new helper is built for each call, and it writes into the buffer the chart supplies.
        int result = new ValueFormatterHelper().formatFloatValueWithPrependedAndAppendedText(formattedValue, value.getY(), 2, value
                .getLabelAsChars());
        return result;
    }
}
