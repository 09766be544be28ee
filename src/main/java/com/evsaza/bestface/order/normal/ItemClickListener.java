/*
 * Opens a web page for the tapped entry in the fragment's goods list, using that entry's getRegion
 * value as the address.
 */
package com.evsaza.bestface.order.normal;

import android.view.View;

import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.model.MemberProfile;
import com.evsaza.bestface.view.LinearListView;

class ItemClickListener implements LinearListView.ItemClickListener {

    private final OrderDetailFragment owner;

    ItemClickListener(OrderDetailFragment parent) {
        owner = parent;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter's items must be MemberProfile instances, or this cast throws
        // ClassCastException.
        MemberProfile profile = (MemberProfile) owner.goodsListView
                .getAdapter().getItem(position);
      WebViewActivity.open(owner.getActivity(), "", profile.getRegion(), false);

    }
}
