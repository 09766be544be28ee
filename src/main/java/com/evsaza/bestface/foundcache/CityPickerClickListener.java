/*
 * Opens the city picker for a result and logs the event.
 */
package com.evsaza.bestface.foundcache;

import android.content.Intent;
import android.view.View;

import com.evsaza.bestface.location.SelectCityActivity;
import com.evsaza.businessadapter.stats.EventTracker;

class CityPickerClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    CityPickerClickListener(RecommendFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SelectCityActivity.class);
        // Started from the fragment, so the chosen city comes back to the fragment's
        // onActivityResult under request code 1001.
        fragment.startActivityForResult(intent, 1001);
        EventTracker.logEvent(fragment.getContext(), "FoundChangeCity");
    }
}
