/*
 * Wraps a grid of function tiles in a relative layout. Each constructor inflates the grid layout
 * into this view and attaches an adapter built around this view. Tiles added later show once the
 * adapter is told its data changed, and click handling goes straight to the inner grid.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.evsaza.bestface.R;
import com.evsaza.bestface.view.FunctionTileView.FunctionTile;

import java.util.ArrayList;
import java.util.List;

public class FunctionTilesGridView extends RelativeLayout {
	
	/**
	 * Grows only through addTile, which skips null; nothing here removes entries.
	 */
	List<Object> tiles = new ArrayList<Object>();
	private ExpandedGridView gridView;
	private FunctionTileAdapter adapter;

	public FunctionTilesGridView(Context context) {
		super(context);
		init();
	}

	public FunctionTilesGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FunctionTilesGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Shared by all three constructors. The layout must be inflated first, because the grid is
	 * looked up by id inside it.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.function_tiles_grid_view, this);
		gridView = (ExpandedGridView) findViewById(R.id.function_tiles_grid_view);
		adapter = new FunctionTileAdapter(this);
		gridView.setAdapter(adapter);
	}
	
	public void addTile(FunctionTile tile) {
		if (tile == null) {
			return;
		}
		tiles.add(tile);
		// Without this call the grid keeps showing the old tile count.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Hands the listener to the inner grid rather than to this layout, so clicks on individual
	 * tiles reach it.
	 */
	public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
		gridView.setOnItemClickListener(listener);
	}

}
