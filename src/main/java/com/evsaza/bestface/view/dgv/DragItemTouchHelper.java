/*
 * ItemTouchHelper subclass that keeps a reference to its grid and passes startDrag straight to the
 * base class; the callback given to the constructor drives all drag behaviour.
 */
package com.evsaza.bestface.view.dgv;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

class DragItemTouchHelper extends ItemTouchHelper {

    final DragGridView dragGridView;

    DragItemTouchHelper(DragGridView dragGridView, Callback callback) {
        super(callback);
        this.dragGridView = dragGridView;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        super.startDrag(viewHolder);
    }

}
