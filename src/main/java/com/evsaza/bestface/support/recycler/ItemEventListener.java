package com.evsaza.bestface.support.recycler;

import android.view.View;

/**
 * Click on an item row of a BaseRecyclerAdapter; position counts data items only, without the
 * headers.
 */
public interface ItemEventListener {

    void onItemClick(View view, int position);
}
