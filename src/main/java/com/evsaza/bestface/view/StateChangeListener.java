/*
 * Callback reporting editing-mode changes with a selection count, and selection changes with a
 * view mode.
 */
package com.evsaza.bestface.view;

public interface StateChangeListener {
    void onModeChanged(boolean isEditing, int nSelected);
    
    void onSelectionChanged(boolean isEditing, BounceController.ViewMode viewMode);
}
