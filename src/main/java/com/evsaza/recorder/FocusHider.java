/*
 * Runnable that hides a FocusView with GONE; FocusView.showAt posts it to run 500 ms after
 * showing.
 */
package com.evsaza.recorder;

import android.view.View;

class FocusHider implements Runnable {
    final FocusView focusView;

    FocusHider(FocusView view) {
        focusView = view;
    }

    @Override
    public void run() {
        focusView.setVisibility(View.GONE);
    }
}
