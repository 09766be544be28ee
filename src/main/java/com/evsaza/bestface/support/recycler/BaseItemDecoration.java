package com.evsaza.bestface.support.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws dividers of one colour and thickness on the edges setupFlags chooses for each item, and
 * leaves room for them.
 */
public abstract class BaseItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int thickness;
    private final DecorationFlags flags = new DecorationFlags();

    public BaseItemDecoration(int color, int thickness) {
        this.thickness = thickness;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Sets the edges of the item at position (adapter position) with this view type. */
    public abstract void setupFlags(DecorationFlags flags, int position, int viewType);

    private DecorationFlags flagsOf(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        flags.setFlags(0);
        if (position != RecyclerView.NO_POSITION) {
            setupFlags(flags, position, parent.getAdapter().getItemViewType(position));
        }
        return flags;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        DecorationFlags f = flagsOf(view, parent);
        outRect.set(f.has(DecorationFlags.LEFT) ? thickness : 0, f.has(DecorationFlags.TOP) ? thickness : 0,
                f.has(DecorationFlags.RIGHT) ? thickness : 0, f.has(DecorationFlags.BOTTOM) ? thickness : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            DecorationFlags f = flagsOf(child, parent);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (f.has(DecorationFlags.LEFT)) {
                c.drawRect(left - thickness, top, left, bottom, paint);
            }
            if (f.has(DecorationFlags.TOP)) {
                c.drawRect(left, top - thickness, right, top, paint);
            }
            if (f.has(DecorationFlags.RIGHT)) {
                c.drawRect(right, top, right + thickness, bottom + (f.has(DecorationFlags.BOTTOM) ? thickness : 0), paint);
            }
            if (f.has(DecorationFlags.BOTTOM)) {
                c.drawRect(left, bottom, right, bottom + thickness, paint);
            }
        }
    }
}
