/*
 * Click handler that opens the location message screen from the adapter's activity, handing over
 * its location in a bundle.
 */
package com.evsaza.bestface.im;

import android.os.Bundle;
import android.view.View;

import com.evsaza.bestface.ShowLocationMsgActivity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.LocationMsgView.LocationInfo;

class LocationMsgClick implements View.OnClickListener {
    final ChatAdapter owner;
    final LocationInfo location;

    LocationMsgClick(ChatAdapter owner, LocationInfo location){
        this.owner = owner;
        this.location = location;
    }
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // putSerializable accepts the location only because LocationInfo is Serializable; the
        // screen receives it under this key.
        bundle.putSerializable("location_msg", this.location);
        ActivityLauncher.start(owner.activity, ShowLocationMsgActivity.class, bundle);
    }
}
