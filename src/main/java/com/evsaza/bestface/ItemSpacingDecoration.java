/*
 * Spaces a two-column RecyclerView: even adapter positions form the left column and odd positions
 * the right one, each with a fixed top gap.
 */
package com.evsaza.bestface;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 两列列表的等宽及间隔设置
 */
class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
	
	/** 列表项总宽度 */
	final int totalWidth;
	
	/** 列表项内容宽度 */
	final int itemWidth;
	
	/** 所属SelectCategoryActivity */
	final SelectCategoryActivity activity;
	
	ItemSpacingDecoration(SelectCategoryActivity activity, int screenWidth, int itemContentWidth) {
		this.activity = activity;
		this.totalWidth = screenWidth;
		this.itemWidth = itemContentWidth;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The outer margin is half the unused width. Example: totalWidth 1080 and itemWidth 1000
		// give 40 px on the outer side, with dp_750_20 on the inner side and dp_750_32 above every
		// item.
		if (parent.getChildAdapterPosition(view) % 2 == 0) {
			outRect.left = (totalWidth - itemWidth) / 2;
			outRect.right = activity.getResources().getDimensionPixelSize(R.dimen.dp_750_20);
		} else {
			outRect.left = activity.getResources().getDimensionPixelSize(R.dimen.dp_750_20);
			outRect.right = (totalWidth - itemWidth) / 2;
		}
		outRect.top = activity.getResources().getDimensionPixelSize(R.dimen.dp_750_32);
	}
}
