/*
 * When run, makes the activity the gallery's item-selected listener, so selection events reach the
 * activity only from that point on.
 */
package com.evsaza.bestface;

class CardCaseSelectionRunnable implements Runnable {

    final CardCaseActivity activity;

    CardCaseSelectionRunnable(CardCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gallery.setOnItemSelectedListener(activity);
    }
}
