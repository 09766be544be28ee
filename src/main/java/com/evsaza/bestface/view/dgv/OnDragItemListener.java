/*
 * Receives taps on image cells and on the add cell, plus long presses on image cells.
 */
package com.evsaza.bestface.view.dgv;

import android.view.View;

public interface OnDragItemListener {
    void onItemClick(DragGridView view, View v, int position);
    boolean onItemLongClick(DragGridView view, View v, int position);
    void onAddItemClick(DragGridView view, View v, int position);
}
