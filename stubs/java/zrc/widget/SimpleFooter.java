// Stand-in for ZrcListView's SimpleFooter (not served): the row below the list that shows a turning
// arc while the next page loads.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class SimpleFooter extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private boolean loading;
    private float sweepStart;

    public SimpleFooter(Context context) {
        super(context);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        circlePaint.setColor(Color.GRAY);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    int getFooterHeight() {
        return Math.round(50 * getResources().getDisplayMetrics().density);
    }

    void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!loading || getHeight() <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = getHeight() / 4f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcBounds, sweepStart, 270, false, circlePaint);
        sweepStart = (sweepStart + 12) % 360;
        postInvalidateOnAnimation();
    }
}
