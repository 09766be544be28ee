package com.evsaza.bestface.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

/**
 * Icon and label of one quick tile; it uses the layout of FunctionTileView.
 */
public class TileView extends LinearLayout {

	private ImageView iconView;
	private TextView labelView;
	/** Null until setTile, so getType throws before that. */
	private TileData tile;

	public TileView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_function_tile, this);
		iconView = (ImageView) findViewById(R.id.img);
		labelView = (TextView) findViewById(R.id.textName);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_10);
		setPadding(0, padding, 0, padding);
	}

	public void setTile(TileData tile) {
		this.tile = tile;
		iconView.setImageResource(tile.iconResId);
		labelView.setText(tile.label);
	}

	public TileType getType() {
		return tile.type;
	}
}
