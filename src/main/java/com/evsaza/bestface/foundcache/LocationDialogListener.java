/*
 * Handles the dialog that offers the located city. Any button dismisses the dialog, and only
 * button 1 also switches the city.
 */
package com.evsaza.bestface.foundcache;

import android.app.Dialog;

import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.found.CityLocation;
import com.evsaza.utils.a.GeoPoint;

class LocationDialogListener implements DialogUtils.ButtonClickListener {
    final RecommendFragment fragment;
    final GeoPoint location;

    LocationDialogListener(RecommendFragment fragment1, GeoPoint location1) {
        fragment = fragment1;
        location = location1;
    }

    @Override
    public void onButtonClick(Dialog dialog, int buttonId) {
        dialog.dismiss();
        // 1: switch to the located city
        if (buttonId == 1) {
            // The new city is built from the located point with the LOCATION policy and stored in
            // both foundManager and the presenter. The refresh spinner is then shown before the
            // data reloads.
            CityLocation cityLocation = new CityLocation(location.getCity(), CityLocation.Policy.LOCATION, location.getCityCode());
            fragment.foundManager.setCity(cityLocation);

            fragment.presenter.setCity(cityLocation, true);
            fragment.refreshLayout.setRefreshing(true);
            fragment.refreshData();
        }
    }
}
