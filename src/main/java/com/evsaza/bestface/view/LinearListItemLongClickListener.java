/*
 * Long-click handler bound to one list row. It forwards the view and the row's stored position to
 * the list's long-click listener, if one is set.
 */
package com.evsaza.bestface.view;

import android.view.View;

class LinearListItemLongClickListener implements View.OnLongClickListener {

    final LinearListView list;
    final int position;

    LinearListItemLongClickListener(LinearListView list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (list.itemLongClickListener != null)
            list.itemLongClickListener.onItemLongClick(v, position);
        // Returns true even when there is no listener, so every long press counts as consumed.
        return true;
    }
}
