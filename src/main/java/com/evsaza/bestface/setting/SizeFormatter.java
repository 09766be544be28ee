/*
 * Formats a byte count for CleanCacheView as KB, MB or GB with two decimals rounded up. KB covers
 * everything up to 1 MB, including values under 1 KB.
 */
package com.evsaza.bestface.setting;

import com.evsaza.bestface.view.CleanCacheView;

import java.math.BigDecimal;

class SizeFormatter implements CleanCacheView.ValueFormatter {
	final ClearCacheActivity outer;

	SizeFormatter(ClearCacheActivity outer) {
		this.outer = outer;
	}

	@Override
	public String formatValue(float value) {
		BigDecimal mb = new BigDecimal(value);
		// The bounds are strict: exactly 1048576 bytes falls through to KB and shows as 1024.00KB.
		if (value > 1024L * 1024 * 1024) {
			return mb.divide(new BigDecimal(1024L * 1024 * 1024), 2,
					BigDecimal.ROUND_UP).toString()
					+ "GB";
		} else if (value > 1024 * 1024) {
			return mb.divide(new BigDecimal(1024L * 1024), 2,
					BigDecimal.ROUND_UP).toString()
					+ "MB";
		} else {
			// For 1500 bytes, 1500 / 1024 = 1.4648…, which rounds up to 1.47KB.
			return mb.divide(new BigDecimal(1024L), 2, BigDecimal.ROUND_UP)
					.toString()
					+ "KB";
		}
	}
}
