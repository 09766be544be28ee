package com.evsaza.bestface.order;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener of phone number fields: takes digits and "-" only (a landline is written with its
 * area code and "-", e.g. 0571-12345678) and brings up the phone keyboard.
 */
public class PhoneKeyListener extends NumberKeyListener {

	private static final char[] ACCEPTED = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-' };

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_PHONE;
	}
}
