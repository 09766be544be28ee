/*
 * Replaces the spanned characters with its own fixed string, measured and drawn at its own text
 * size and color, whatever the covered text is.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class FixedTextSpan extends ReplacementSpan {

	private float textSize;
	private String text;
	private int textColor;
	private Context context;
	
	public FixedTextSpan(Context context, float textSize, int textColor, String text) {
		super();
		this.context = context;
		this.textSize = textSize;
		this.textColor = textColor;
		this.text = text;
		// A null string becomes empty, so the span measures 0 wide and draws nothing visible.
		if (this.text == null) {
			this.text = "";
		}
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// Sets the size on the shared paint before measuring, so the width matches what draw
		// renders.
		paint.setTextSize(this.textSize);
		return (int) paint.measureText(this.text);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		paint.setTextSize(this.textSize);
		paint.setColor(this.textColor);
		canvas.drawText(this.text, x, y, paint);
	}
	
}
