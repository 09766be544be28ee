package com.evsaza.bestface.support.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty space between the rows of a vertical list: space below every row, and firstTop above the
 * first one.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int firstTop;
    private final int space;

    public SpaceItemDecoration(int space) {
        this(0, space);
    }

    private SpaceItemDecoration(int firstTop, int space) {
        this.firstTop = firstTop;
        this.space = space;
    }

    public static SpaceItemDecoration create(int firstTop, int space) {
        return new SpaceItemDecoration(firstTop, space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position == 0 ? firstTop : 0, 0, space);
    }
}
