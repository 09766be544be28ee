/*
 * Draws an image span with its drawable centered on the text line's vertical middle rather than
 * resting on the baseline, by overriding only ImageSpan's drawing step.
 */
package com.evsaza.bestface.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
	public CenteredImageSpan(Drawable b) {
		super(b);
	}

	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
		Drawable b = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// The midpoint of the ascent and descent lines around baseline y, minus half the
		// drawable's height, gives the drawable's top; e.g. y=50, ascent=-20, descent=6 gives 43
		// minus half the height.
		int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);

		canvas.save();
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
