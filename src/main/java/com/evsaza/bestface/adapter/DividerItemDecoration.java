/*
 * Picks the divider edges for each view type in the shop manager grid: full-width group rows get a
 * bottom line, grid cells get right and bottom lines so neighbours are separated once, and square
 * fillers get none.
 */
package com.evsaza.bestface.adapter;

import com.evsaza.bestface.support.recycler.BaseItemDecoration;
import com.evsaza.bestface.support.recycler.DecorationFlags;

class DividerItemDecoration extends BaseItemDecoration {

    DividerItemDecoration(ShopManagerAdapter adapter, int color, int dividerThickness) {
        super(color, dividerThickness);
        this.adapter = adapter;
    }

    final ShopManagerAdapter adapter;

    @Override
    public void setupFlags(DecorationFlags flags, int position, int viewType) {
        switch (viewType) {
            case 0:
                flags.setFlags(DecorationFlags.BOTTOM);
                break;
            case 1:
                flags.setFlags(DecorationFlags.RIGHT | DecorationFlags.BOTTOM);
                break;
            case 2:
                flags.setFlags(0);
                break;
            // Other view types leave the flags as they were passed in.
            default:
                break;
        }
    }
}
