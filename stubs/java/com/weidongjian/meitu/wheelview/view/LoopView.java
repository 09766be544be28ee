// Stand-in for androidWheelView's LoopView (not served under this package): a wheel that shows a list
// of texts with the chosen one in the middle. Dragging moves it by whole items; the listener hears
// of the item chosen when the drag ends.
package com.weidongjian.meitu.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private List<String> items = new ArrayList<String>();
    private LoopListener listener;
    private int position;
    private int itemHeight;
    private float downY;
    private int downPosition;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        setTextSize(16);
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setArrayList(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : new ArrayList<String>(items);
        position = Math.max(0, Math.min(position, this.items.size() - 1));
        invalidate();
    }

    public void setPosition(int position) {
        this.position = Math.max(0, Math.min(position, items.size() - 1));
        invalidate();
    }

    /** Text size in scaled pixels. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        itemHeight = (int) (textPaint.getFontSpacing() * 2);
        requestLayout();
        invalidate();
    }

    /** Makes each item as high as twice the given sample text. */
    public void setItemdHeight(String sample) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(sample, 0, sample.length(), bounds);
        // At least a pixel, so that the wheel moves where text isn't measured.
        itemHeight = Math.max(1, bounds.height() * 2);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centre = getHeight() / 2;
        for (int i = 0; i < items.size(); i++) {
            int offset = (i - position) * itemHeight;
            if (Math.abs(offset) > centre) {
                continue;
            }
            textPaint.setColor(i == position ? Color.BLACK : Color.GRAY);
            float baseline = centre + offset - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(items.get(i), getWidth() / 2f, baseline, textPaint);
        }
        canvas.drawLine(0, centre - itemHeight / 2f, getWidth(), centre - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centre + itemHeight / 2f, getWidth(), centre + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (itemHeight > 0) {
                    setPosition(downPosition - Math.round((event.getY() - downY) / itemHeight));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null && !items.isEmpty()) {
                    listener.onItemSelect(position);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
