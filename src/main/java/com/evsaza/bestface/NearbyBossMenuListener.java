/*
 * Forwards drop-menu selections to the nearby-boss activity: menu id 0 calls clearLocation, and
 * every other id is ignored.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.view.DropMenu;

class NearbyBossMenuListener implements DropMenu.MenuItemSelectedListener {
    
    final NearbyBossActivity activity;
    
    NearbyBossMenuListener(NearbyBossActivity host) {
        activity = host;
    }
    
    @Override
    public void onItemSelected(int menuId) {
        if (menuId == 0) {
            activity.clearLocation();
        }
    }
}
