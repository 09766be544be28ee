/*
 * Custom View that draws a vertical column of labels and turns touches on it into label picks.
 * Each label gets an equal band of the height. A touch's y position picks a band, and when the
 * band changes, the label goes to the listener and to an optional overlay TextView, which is
 * hidden when the touch ends.
 */
package com.evsaza.bestface.view.letterlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class SideBar extends View {

	public String[] letters = { "", "", "", "",
			"", "", "", "",
			"", "", "", "",
			"", "", "", "",
			"", "", "", "",
			"", "", "", "",
			"", "", "#" };
	/**
	 * Band under the finger, or -1 with no touch, so the listener fires only on a change.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();

	private int letterColor;
	private TextView textView;

	public SideBar(Context context) {
		super(context);
		loadDefaults();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDefaults();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDefaults();
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	private void loadDefaults() {
		letterColor = getContext().getResources().getColor(R.color.text_dark_gray);
	}

	public void setLetterColor(int letterColor) {
		this.letterColor = letterColor;
		invalidate();
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public void setLetters(String[] letters) {
		this.letters = letters;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer band height: a 540-pixel view with 27 labels gives 20 pixels each.
		int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(letterColor);
			paint.setAntiAlias(true);
			paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.common_font_sw320dp_of_12));

			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Baseline at the band's bottom: label 0 at y 20 and label 26 at y 540 in that
			// example.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset clears color, anti-aliasing and size, which is why each pass sets them again.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIdx = selectedIndex;
		final OnTouchingLetterChangedListener listener = letterChangeListener;
		final int viewHeight = this.getHeight();
		// y 105 in a 540-pixel view with 27 labels gives 5.25, cut to 5. Touches above or below
		// the view give indexes outside the array, which are ignored.
		final int newIdx = (int) (y / viewHeight * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the index lets the next touch on the same label report it again.
			selectedIndex = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			if (oldIdx != newIdx) {
				if (newIdx >= 0 && newIdx < letters.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(letters[newIdx]);
					}

					if (textView != null) {
						textView.setText(letters[newIdx]);
						textView.setVisibility(View.VISIBLE);
					}

					selectedIndex = newIdx;
					invalidate();
				}
			}
			break;
		}
		// Returning true consumes every event, so the down, the moves and the up all arrive here.
		return true;
	}

	private OnTouchingLetterChangedListener letterChangeListener;

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.letterChangeListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
