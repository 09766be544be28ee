/*
 * Click handler bound to one list row. It forwards the clicked view and the row's stored position
 * to the list's item click listener, if one is set when the click happens.
 */
package com.evsaza.bestface.view;

import android.view.View;

class LinearListItemClickListener implements View.OnClickListener {

    final LinearListView list;
    final int position;

    LinearListItemClickListener(LinearListView list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.list.itemClickListener != null)
            list.itemClickListener.onItemClick(v, position);
    }
}
