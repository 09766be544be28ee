package com.evsaza.bestface.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Vertical list that lays out every row of its adapter as a child (for short lists inside
 * scrolling screens). Rows are built again when the adapter's data changes or on rebuild().
 */
public class LinearListView extends LinearLayout {

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface ItemLongClickListener {
		void onItemLongClick(View view, int position);
	}

	ItemClickListener itemClickListener;
	ItemLongClickListener itemLongClickListener;
	private ListAdapter adapter;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public LinearListView(Context context) {
		this(context, null);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		rebuild();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setOnItemLongClickListener(ItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	/** Builds the rows again from the adapter. */
	public void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, this);
			row.setOnClickListener(new LinearListItemClickListener(this, i));
			row.setOnLongClickListener(new LinearListItemLongClickListener(this, i));
			addView(row);
		}
	}
}
