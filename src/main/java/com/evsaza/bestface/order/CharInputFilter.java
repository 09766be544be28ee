package com.evsaza.bestface.order;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.TextKeyListener;

/**
 * Input filter that keeps only the characters isAllowedChar accepts; spans of kept text stay.
 * It is also a plain text key listener, so it can be given to setKeyListener: a TextView adds a
 * key listener that is an InputFilter to its filters.
 */
public abstract class CharInputFilter extends TextKeyListener implements InputFilter {

	protected CharInputFilter() {
		super(TextKeyListener.Capitalize.NONE, false);
	}

	protected abstract boolean isAllowedChar(char ch);

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		boolean allAllowed = true;
		for (int i = start; i < end; i++) {
			if (!isAllowedChar(source.charAt(i))) {
				allAllowed = false;
				break;
			}
		}
		if (allAllowed) {
			return null;
		}
		SpannableStringBuilder kept = new SpannableStringBuilder();
		for (int i = start; i < end; i++) {
			if (isAllowedChar(source.charAt(i))) {
				if (source instanceof Spanned) {
					int at = kept.length();
					kept.append(source.charAt(i));
					TextUtils.copySpansFrom((Spanned) source, i, i + 1, null, kept, at);
				} else {
					kept.append(source.charAt(i));
				}
			}
		}
		return kept;
	}
}
