package com.evsaza.bestface;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener of the 刷脸号 field: takes letters, digits, "-" and "_" only.
 */
class StringWatcher extends NumberKeyListener {

    private static final char[] ACCEPTED = ("abcdefghijklmnopqrstuvwxyz"
            + "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_").toCharArray();

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
