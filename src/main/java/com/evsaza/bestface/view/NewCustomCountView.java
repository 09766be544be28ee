package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evsaza.bestface.R;

/**
 * Unread count badge: the count on a red rounded background (a circle for one digit), "99+" above
 * 99. Attributes (R.styleable.NewCustomCountView): defaultCountStrokeWidth, defaultCountStrokeColor,
 * defaultCountTextSize, defaultCountTextColor, defaultCountBgColor, defaultCountRadius.
 */
public class NewCustomCountView extends View {

	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float radius;
	private int count;

	public NewCustomCountView(Context context) {
		this(context, null);
	}

	public NewCustomCountView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewCustomCountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewCustomCountView, defStyleAttr, 0);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(a.getDimension(R.styleable.NewCustomCountView_defaultCountStrokeWidth, 0));
		strokePaint.setColor(a.getColor(R.styleable.NewCustomCountView_defaultCountStrokeColor, 0xffffffff));
		textPaint.setTextSize(a.getDimension(R.styleable.NewCustomCountView_defaultCountTextSize, 10 * density));
		textPaint.setColor(a.getColor(R.styleable.NewCustomCountView_defaultCountTextColor, 0xffffffff));
		textPaint.setTextAlign(Paint.Align.CENTER);
		bgPaint.setColor(a.getColor(R.styleable.NewCustomCountView_defaultCountBgColor, 0xfff43530));
		radius = a.getDimension(R.styleable.NewCustomCountView_defaultCountRadius, 8 * density);
		a.recycle();
	}

	/** Background colour and stroke width, for subclasses with their own attributes. */
	protected void setBadgeStyle(int bgColor, float strokeWidth) {
		bgPaint.setColor(bgColor);
		strokePaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setCount(int count) {
		boolean resize = text(count).length() != text(this.count).length();
		this.count = count;
		if (resize) {
			requestLayout();
		}
		invalidate();
	}

	public int getMessageCount() {
		return count;
	}

	private static String text(int count) {
		return count > 99 ? "99+" : String.valueOf(count);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = textPaint.measureText(text(count));
		int height = (int) Math.ceil(2 * radius + strokePaint.getStrokeWidth());
		int width = (int) Math.ceil(Math.max(2 * radius, textWidth + radius) + strokePaint.getStrokeWidth());
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = strokePaint.getStrokeWidth() / 2f;
		rect.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half,
				getHeight() - getPaddingBottom() - half);
		float r = Math.min(rect.height(), rect.width()) / 2f;
		canvas.drawRoundRect(rect, r, r, bgPaint);
		if (half > 0) {
			canvas.drawRoundRect(rect, r, r, strokePaint);
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(text(count), rect.centerX(), baseline, textPaint);
	}
}
