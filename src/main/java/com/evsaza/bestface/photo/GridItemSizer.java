package com.evsaza.bestface.photo;

/**
 * Sizes the cells of an image grid: square cells that share the grid's width evenly between the
 * columns, less the spacing between them.
 */
public class GridItemSizer {

    /**
     * Side of one square cell for a grid of the given width, column count and spacing (pixels).
     */
    public int getItemSize(int gridWidth, int columns, int spacing) {
        if (columns <= 0) {
            return 0;
        }
        return Math.max(0, (gridWidth - spacing * (columns - 1)) / columns);
    }
}
