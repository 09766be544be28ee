package com.evsaza.bestface.order;

/**
 * A new instance is attached to every line built by buildWeekChartData.
 */
final class WeekChartValueFormatter implements lecho.lib.hellocharts.c.b {
	@Override
	public int a(char[] formattedValue, lecho.lib.hellocharts.f.g value) {
		lecho.lib.hellocharts.c.e nf = new lecho.lib.hellocharts.c.e();
		return nf.a(formattedValue, value.d(), 2, value.e());
	}
}
