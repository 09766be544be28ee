/*
 * Implements a two-option filter header, left and right, each a title and arrow whose color and
 * image mark selection, and reports changes to a FilterListener with this view's own id. In
 * pattern 0, the default, each side toggles on and off and tapping one clears the other. Any other
 * pattern, set through setPattern, acts like radio buttons where the tapped side always ends up
 * selected. The first styleable attribute can turn taps off, leaving state to the public toggle
 * and refresh methods.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class CustomFilterView extends LinearLayout implements
		View.OnClickListener {
	
	private View leftLayout;
	private TextView leftTitle;
	private ImageView leftArrow;
	
	private View rightLayout;
	private TextView rightTitle;
	private ImageView rightArrow;
	
	/**
	 * In non-zero patterns only leftSelected changes; the right side counts as selected whenever
	 * left is not.
	 */
	private boolean leftSelected, rightSelected;
	private int pattern = 0;
	
	private boolean clickable = true;
	
	private FilterListener listener;
	
	public static interface FilterListener {
		public void onLeftSelected(boolean selected, int id);
		public void onRightSelected(boolean selected, int id);
	}
	
	/**
	 * Besides switching mode, this preselects the left side, drawn with the plain selected arrow,
	 * not the "up" one.
	 */
	public void setPattern(int pattern) {
		this.pattern = pattern;
		leftTitle.setTextColor(getContext().getResources().getColor(R.color.color_ratio_bottom));
		leftArrow.setImageResource(R.drawable.icon_arrow_selected);
		leftSelected = true;
	}
	
	
	
	public void setListener(FilterListener listener) {
		this.listener = listener;
	}

	public CustomFilterView(Context context) {
		super(context);
		init(null);
	}

	public CustomFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public CustomFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Changes only colors and arrows; the selection flags are left as they are.
	 */
	public void resetTitles(){
		leftTitle.setTextColor(getContext().getResources().getColor(R.color.text_dark_gray ));
		leftArrow.setImageResource(R.drawable.icon_arrow_unselected);
		
		rightTitle.setTextColor(getContext().getResources().getColor(R.color.text_dark_gray));
		rightArrow.setImageResource(R.drawable.icon_arrow_unselected);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray array = getContext().obtainStyledAttributes(attrs,
					R.styleable.CustomFilterView);
			if (array != null) {
				// Index 0 of the CustomFilterView styleable; taps stay on when the attribute is
				// absent.
				clickable = array.getBoolean(0, true);
			}
			array.recycle();
		}
		LayoutInflater.from(getContext()).inflate(R.layout.view_custom_filter,
				this);
		leftTitle = (TextView) findViewById(R.id.tv_title_left);
		rightTitle = (TextView) findViewById(R.id.tv_title_right);
		leftArrow = (ImageView) findViewById(R.id.iv_title_left);
		rightArrow = (ImageView) findViewById(R.id.iv_title_right);
		leftLayout = findViewById(R.id.left_layout);
		rightLayout = findViewById(R.id.right_layout);
		// When taps are off no click listener is set, so only code calling the public methods
		// changes the state.
		if (clickable) {
			leftLayout.setOnClickListener(this);
			rightLayout.setOnClickListener(this);
		}
	}

	public void setLeftText(String text) {
		leftTitle.setText(text);
	}

	public void setRightText(String text) {
		rightTitle.setText(text);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Example, pattern 0: with left selected, tapping left repaints both gray, toggleLeft
		// clears left and the listener gets (false, id); tapping right next selects right and
		// clears left.
		if (pattern == 0) {
			resetTitles();
			if (id == R.id.left_layout) {
				toggleLeft();
			} else if (id == R.id.right_layout) {
				toggleRight();
			}
		}else {
			if (id == R.id.left_layout) {
				leftSelected = true;
				leftTitle.setTextColor(getContext().getResources().getColor(R.color.color_ratio_bottom));
				leftArrow.setImageResource(R.drawable.icon_arrow_selected_up);
				
				rightTitle.setTextColor(getContext().getResources().getColor(R.color.text_dark_gray));
				rightArrow.setImageResource(R.drawable.icon_arrow_unselected);
				
				if (listener != null) {
					// getId() is this filter's id, not the tapped child's, so one listener can
					// tell several filters apart.
					listener.onLeftSelected(leftSelected, getId());
				}
			}else if (id == R.id.right_layout) {
				leftSelected = false;
				leftTitle.setTextColor(getContext().getResources().getColor(R.color.text_dark_gray));
				leftArrow.setImageResource(R.drawable.icon_arrow_unselected);
				
				rightTitle.setTextColor(getContext().getResources().getColor(R.color.color_ratio_bottom));
				rightArrow.setImageResource(R.drawable.icon_arrow_selected_up);
				
				if (listener != null) {
					listener.onRightSelected(!leftSelected, getId());
				}
			}
		}
		
	}
	
	/**
	 * Clears rightSelected without repainting the right side; onClick calls resetTitles first so
	 * the right side is already gray.
	 */
	public void toggleLeft() {
		rightSelected = false;
		if (leftSelected) {
			leftSelected = false;
			leftTitle.setTextColor(getContext().getResources().getColor(R.color.text_dark_gray));
			leftArrow.setImageResource(R.drawable.icon_arrow_unselected);
		}else {
			leftSelected = true;
			leftTitle.setTextColor(getContext().getResources().getColor(R.color.color_ratio_bottom));
			leftArrow.setImageResource(R.drawable.icon_arrow_selected_up);
		}
		if (listener != null) {
			listener.onLeftSelected(leftSelected, getId());
		}
	}
	
	public void toggleRight() {
		leftSelected = false;
		if (rightSelected) {
			rightSelected = false;
			rightTitle.setTextColor(getContext().getResources().getColor(R.color.text_dark_gray));
			rightArrow.setImageResource(R.drawable.icon_arrow_unselected);
		}else {
			rightSelected = true;
			rightTitle.setTextColor(getContext().getResources().getColor(R.color.color_ratio_bottom));
			rightArrow.setImageResource(R.drawable.icon_arrow_selected_up);
		}
		if (listener != null) {
			listener.onRightSelected(rightSelected, getId());
		}
	}
	
	/**
	 * Paints from leftSelected alone: when it is false the right side is drawn selected whatever
	 * rightSelected holds, using the plain arrow rather than the "up" one.
	 */
	public void refreshState() {
		if (leftSelected) {
			leftTitle.setTextColor(getContext().getResources().getColor(R.color.color_ratio_bottom));
			leftArrow.setImageResource(R.drawable.icon_arrow_selected);
			rightTitle.setTextColor(getContext().getResources().getColor(R.color.text_dark_gray));
			rightArrow.setImageResource(R.drawable.icon_arrow_unselected);
		}else {
			leftTitle.setTextColor(getContext().getResources().getColor(R.color.text_dark_gray));
			leftArrow.setImageResource(R.drawable.icon_arrow_unselected);
			rightTitle.setTextColor(getContext().getResources().getColor(R.color.color_ratio_bottom));
			rightArrow.setImageResource(R.drawable.icon_arrow_selected);
		}
	}

}
