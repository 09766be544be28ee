/*
 * Click handler that opens ChildShopListActivity for a result, passing the activity's subbranchId
 * and ownerName along with the fixed arguments true, 1 and 1.
 */
package com.evsaza.bestface;

import android.view.View;

class ChildShopNewDetailClickListener implements View.OnClickListener {

    final ChildShopNewDetailActivity activity;

    ChildShopNewDetailClickListener(ChildShopNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChildShopListActivity.startForResult(
                activity,
                true,
                1,
                activity.subbranchId,
                activity.ownerName,
                1);
    }
}
