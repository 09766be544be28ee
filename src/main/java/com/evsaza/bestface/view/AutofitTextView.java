package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.evsaza.bestface.R;

/**
 * Single-line TextView that shrinks its text size, down to minTextSize, until the whole text fits
 * the view's width. The size set in the layout is the largest it uses.
 */
public class AutofitTextView extends TextView {

	private float maxTextSize;
	private float minTextSize;
	private final Paint measurePaint = new Paint();

	public AutofitTextView(Context context) {
		super(context);
		init(context, null);
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		maxTextSize = getTextSize();
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
				context.getResources().getDisplayMetrics());
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
			minTextSize = a.getDimension(R.styleable.AutofitTextView_minTextSize, minTextSize);
			a.recycle();
		}
		setSingleLine(true);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(w);
		}
	}

	private void refitText(int viewWidth) {
		if (maxTextSize == 0) {
			// Called from the super constructor, before init.
			return;
		}
		int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (available <= 0) {
			return;
		}
		CharSequence text = getText();
		float size = maxTextSize;
		measurePaint.set(getPaint());
		measurePaint.setTextSize(size);
		while (size > minTextSize && measurePaint.measureText(text, 0, text.length()) > available) {
			size = Math.max(minTextSize, size - 1);
			measurePaint.setTextSize(size);
		}
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
