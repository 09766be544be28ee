/*
 * Moves numberEdit's cursor to the end of its current text; FocusSelectListener posts it 50 ms
 * after the field gains focus.
 */
package com.evsaza.bestface;

import android.text.Selection;

class SelectEndRunnable implements Runnable {

    final FocusSelectListener listener;

    SelectEndRunnable(FocusSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Selection.setSelection(listener.activity.numberEdit.getText(),
                listener.activity.numberEdit.getText().length());
    }

}
