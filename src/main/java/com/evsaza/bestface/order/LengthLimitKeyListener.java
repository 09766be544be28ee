package com.evsaza.bestface.order;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of password fields: takes printable ASCII characters only, shows the field as a
 * password and stops accepting keys at 20 characters (passwords are 6 to 20 characters).
 */
public class LengthLimitKeyListener extends NumberKeyListener {

	public static final int MAX_LENGTH = 20;

	private static final char[] ACCEPTED;

	static {
		ACCEPTED = new char[0x7e - 0x21 + 1];
		for (char c = 0x21; c <= 0x7e; c++) {
			ACCEPTED[c - 0x21] = c;
		}
	}

	public LengthLimitKeyListener(Context context) {
	}

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	}

	@Override
	public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
		int selStart = Selection.getSelectionStart(content);
		int selEnd = Selection.getSelectionEnd(content);
		boolean replacing = selStart != selEnd;
		if (keyCode != KeyEvent.KEYCODE_DEL && !replacing && content.length() >= MAX_LENGTH
				&& event.getUnicodeChar() != 0) {
			return true;
		}
		return super.onKeyDown(view, content, keyCode, event);
	}
}
