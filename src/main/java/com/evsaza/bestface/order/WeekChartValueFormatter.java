/*
 * Formats a chart point's Y value with two decimal digits into the given char buffer, passing the
 * point's label chars to the helper, and returns the helper's result.
 */
package com.evsaza.bestface.order;

import lecho.lib.hellocharts.formatter.LineChartValueFormatter;
import lecho.lib.hellocharts.formatter.ValueFormatterHelper;
import lecho.lib.hellocharts.model.PointValue;

final class WeekChartValueFormatter implements LineChartValueFormatter {
	@Override
	public int formatChartValue(char[] formattedValue, PointValue value) {
		ValueFormatterHelper nf = new ValueFormatterHelper();
		return nf.formatFloatValueWithPrependedAndAppendedText(formattedValue, value.getY(), 2, value.getLabelAsChars());
	}
}
