package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

/**
 * Settings row: an optional left icon, the title, the value (secondary title) on the right and an
 * arrow. The value is an input field while the item is enabled and plain text otherwise.
 * From XML it reads android:text (title), android:hint (value hint) and android:src (left icon).
 */
public class LPItemArrowRightView extends LinearLayout {

	private static final int[] ATTRS = { android.R.attr.src, android.R.attr.text, android.R.attr.hint };

	private final ImageView leftImage;
	private final TextView titleText;
	private final EditText secTitleText;
	private final ImageView arrowImage;

	public LPItemArrowRightView(Context context) {
		this(context, null);
	}

	public LPItemArrowRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (15 * density);
		if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
			setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
		}
		setMinimumHeight((int) (48 * density));

		leftImage = new ImageView(context);
		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.rightMargin = (int) (10 * density);
		addView(leftImage, imageParams);

		titleText = new TextView(context);
		titleText.setId(R.id.textTitle);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleText.setTextColor(0xff333333);
		addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		secTitleText = new EditText(context);
		secTitleText.setId(R.id.textSecTitle);
		secTitleText.setBackgroundDrawable(null);
		secTitleText.setPadding(pad, 0, (int) (5 * density), 0);
		secTitleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		secTitleText.setSingleLine(true);
		secTitleText.setEllipsize(TextUtils.TruncateAt.END);
		secTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		secTitleText.setTextColor(0xff999999);
		addView(secTitleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		arrowImage = new ImageView(context);
		arrowImage.setImageResource(R.drawable.arrow_gray_right_friend);
		addView(arrowImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		titleText.setText(a.getText(1));
		secTitleText.setHint(a.getText(2));
		Drawable icon = a.getDrawable(0);
		a.recycle();
		leftImage.setImageDrawable(icon);
		leftImage.setVisibility(icon != null ? VISIBLE : GONE);
		setItemEnable(false);
	}

	public void setTitleText(CharSequence text) {
		titleText.setText(text);
	}

	public void setLeftImage(int resId) {
		leftImage.setImageResource(resId);
		leftImage.setVisibility(resId != 0 ? VISIBLE : GONE);
	}

	public void setSecTitleText(CharSequence text) {
		secTitleText.setText(text);
	}

	public String getSecTitleText() {
		return secTitleText.getText().toString();
	}

	/**
	 * true makes the value an input field; false shows it as text, with the arrow for rows that
	 * open another screen on click.
	 */
	public void setItemEnable(boolean enable) {
		secTitleText.setFocusable(enable);
		secTitleText.setFocusableInTouchMode(enable);
		secTitleText.setClickable(enable);
		secTitleText.setCursorVisible(enable);
		secTitleText.setTextColor(enable ? 0xff333333 : 0xff999999);
		arrowImage.setVisibility(enable ? GONE : VISIBLE);
		if (!enable) {
			// Taps on the text reach the row's own click listener.
			secTitleText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performClick();
				}
			});
		} else {
			secTitleText.setOnClickListener(null);
		}
	}

	/** Longest value that can be typed. */
	public void setSecInputLength(int maxLength) {
		addFilter(new InputFilter.LengthFilter(maxLength));
	}

	/** Adds an input filter to the value field. */
	public void setSecInputKeyListener(InputFilter filter) {
		addFilter(filter);
	}

	/** A value given input rules is typed in. */
	private void addFilter(InputFilter filter) {
		setItemEnable(true);
		InputFilter[] old = secTitleText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = filter;
		secTitleText.setFilters(filters);
	}
}
