// Stand-in for ZrcListView's SimpleHeader (not served): the view above the list rows that follows a
// pull, shows a turning arc while refreshing and then the result message.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class SimpleHeader extends View {

    static final int STATE_PULL = 0;
    static final int STATE_RELEASE = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int state = STATE_PULL;
    private String message;
    private float sweepStart;

    public SimpleHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(Color.GRAY);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    /** The height at which a release starts a refresh. */
    int getRefreshHeight() {
        return Math.round(50 * getResources().getDisplayMetrics().density);
    }

    void setState(int state, String message) {
        this.state = state;
        this.message = message;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        if (height <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = height / 2f;
        if (state == STATE_REFRESHING) {
            float radius = Math.min(height, getRefreshHeight()) / 4f;
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(arcBounds, sweepStart, 270, false, circlePaint);
            sweepStart = (sweepStart + 12) % 360;
            postInvalidateOnAnimation();
            return;
        }
        String text;
        if (state == STATE_DONE) {
            text = message == null ? "" : message;
        } else {
            text = state == STATE_RELEASE ? "松开刷新" : "下拉刷新";
        }
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
