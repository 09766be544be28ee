package com.evsaza.bestface.view;

/**
 * One quick tile: an icon resource, a label and the type that decides what a click opens.
 */
public class TileData {

	public int iconResId;
	public CharSequence label;
	public TileType type;

	public TileData(int iconResId, CharSequence label, TileType type) {
		this.iconResId = iconResId;
		this.label = label;
		this.type = type;
	}
}
