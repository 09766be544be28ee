package com.evsaza.bestface.adapter;

import android.view.View;

import com.evsaza.bestface.model.BaseEntity;

/**
 * Click handler bound to one row. It reads the adapter's listener on each click, so a null
 * listener makes the click do nothing.
 */
class ItemClickListener2 implements View.OnClickListener {

    final CustomerAdapter parent;

    final int position;

    final BaseEntity item;

    ItemClickListener2(CustomerAdapter parent, int position,
            BaseEntity item) {
        super();
        this.parent = parent;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (parent.listener != null) {
            parent.listener.onCustomerAction(position, item);
        }
    }

}
