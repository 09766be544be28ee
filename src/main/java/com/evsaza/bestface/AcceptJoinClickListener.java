/*
 * Click listener that forwards every click on its view to the Accept2JoinGroupActivity it was
 * built with, calling addMember.
 */
package com.evsaza.bestface;

import android.view.View;

class AcceptJoinClickListener implements View.OnClickListener {

    final Accept2JoinGroupActivity activity;

    AcceptJoinClickListener(Accept2JoinGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addMember();
    }
}
