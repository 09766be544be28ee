package com.evsaza.bestface.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evsaza.bestface.view.FunctionTileView.FunctionTile;

/**
 * Items of a FunctionTilesGridView: one FunctionTileView per tile of the owner's list.
 */
class FunctionTileAdapter extends BaseAdapter {

	final FunctionTilesGridView owner;

	FunctionTileAdapter(FunctionTilesGridView owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.tiles.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.tiles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionTileView view = convertView instanceof FunctionTileView ? (FunctionTileView) convertView
				: new FunctionTileView(parent.getContext());
		view.setTile((FunctionTile) getItem(position));
		return view;
	}
}
