/*
 * Span rule for the four-column role grid. A header at position 0 and every item whose type is 0
 * fill the whole row with 4 spans, and every other item takes 1 column.
 */
package com.evsaza.bestface.adapter;

import android.support.v7.widget.GridLayoutManager;

class MeRoleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	private final MeRoleAdapter adapter;

	MeRoleSpanSizeLookup(MeRoleAdapter meRoleAdapter) {
		this.adapter = meRoleAdapter;
	}

	@Override
	public int getSpanSize(int position) {
		return adapter.isHeader(position) && position == 0 ? 4
				: adapter.getItem(adapter.getDataPosition(position)).getItemType() == 0 ? 4 : 1;
	}
}
