/*
 * Click handler that does the same as ActionClickListener: it opens the cancel-order dialog for
 * the fragment's current orderNo, with the fragment as callback.
 */
package com.evsaza.bestface.order.normal;

import android.view.View;

import com.evsaza.bestface.order.OrderDialogs;

class SecondActionClickListener implements View.OnClickListener{

    final OrderDetailFragment owner;

    SecondActionClickListener(OrderDetailFragment parent) {
        owner = parent;
    }

    @Override
    public void onClick(View v) {
        OrderDialogs.showCancelOrderDialog(owner.getActivity(), owner.orderNo, owner);
    }
}
