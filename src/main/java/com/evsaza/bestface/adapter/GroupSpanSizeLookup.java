/*
 * Gives the header and every type-0 item all four grid spans so each fills a whole row, and gives
 * other items one span, so four fit in a row.
 */
package com.evsaza.bestface.adapter;

import android.support.v7.widget.GridLayoutManager;

class GroupSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {


    GroupSpanSizeLookup(ShopManagerAdapter adapter) {
        this.adapter = adapter;
    }

    final ShopManagerAdapter adapter;

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position)
                ? 4
                : adapter.getItem(adapter.getDataPosition(position)).getItemType() == 0 ? 4 : 1;
    }
}
