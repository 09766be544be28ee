package com.evsaza.bestface.view;

/**
 * Formats a value with String.valueOf, so 1.5f becomes "1.5".
 */
final class FloatFormatter implements CleanCacheView.ValueFormatter {
	@Override
	public String formatValue(float value) {
		return String.valueOf(value);
	}
}
