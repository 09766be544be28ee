package com.evsaza.bestface.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows a floating copy of a list's header bar once the list's first row (its header) has
 * scrolled off the top, and hides it again when the header comes back.
 */
public class FloatHeaderHelper extends RecyclerView.OnScrollListener {

	private final RecyclerView recyclerView;
	private final View floatHeader;

	public FloatHeaderHelper(RecyclerView recyclerView, View floatHeader) {
		this.recyclerView = recyclerView;
		this.floatHeader = floatHeader;
		recyclerView.addOnScrollListener(this);
		reset();
	}

	/** Hides the floating header (the list is back at its top or is reloading). */
	public void reset() {
		if (floatHeader != null) {
			floatHeader.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (floatHeader == null || !(manager instanceof LinearLayoutManager)) {
			return;
		}
		int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
		boolean headerGone = first > 0;
		if (first == 0) {
			View header = manager.findViewByPosition(0);
			headerGone = header != null && header.getBottom() <= floatHeader.getHeight();
		}
		floatHeader.setVisibility(headerGone ? View.VISIBLE : View.GONE);
	}
}
