/*
 * Reacts to a pick in the identity-type menu. If the chosen index differs from the type captured
 * when the menu opened, it stores the index on the fragment and redraws the identity section.
 */
package com.evsaza.bestface.fragment;

import com.evsaza.bestface.cleantask.MenuDialogUtils.IndexSelectListener;

final class IdentityTypeChangeListener implements IndexSelectListener {
    final ShopAuthStep2Fragment fragment;
    final int selectedType;

    IdentityTypeChangeListener(ShopAuthStep2Fragment fragment, int selectedType) {
        this.fragment = fragment;
        this.selectedType = selectedType;
    }

    @Override
    public void onItemSelected(int index) {
        if (index != selectedType) {
            fragment.licenseOwnerType = index;
            fragment.refreshIdentityType(fragment.licenseOwnerType);
        }
    }
}
