/*
 * Opens the prestige screen for the tapped radar user from the adapter's activity, using the
 * user's login account; unlike the other row listeners it uses no external listener.
 */
package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.UserPrestigeActivity;
import com.evsaza.bestface.model.UserCard;

class RadarPrestigeClickListener implements View.OnClickListener {
    final RadarUserAdapter adapter;
    final UserCard user;

    RadarPrestigeClickListener(RadarUserAdapter adapter, UserCard user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        UserPrestigeActivity.start(adapter.activity, user.getLoginAccount());
    }
}
