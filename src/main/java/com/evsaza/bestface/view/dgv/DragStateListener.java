/*
 * Implemented by view holders that want notice when their drag starts and ends.
 */
package com.evsaza.bestface.view.dgv;

public interface DragStateListener {
    void onDragStart();
    void onDragEnd();
}
