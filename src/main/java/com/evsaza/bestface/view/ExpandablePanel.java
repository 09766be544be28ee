/*
 * Vertical panel whose content child switches between a collapsed height and its full measured
 * height, with an optional click handle. The constructor reads child ids, collapsed height and
 * duration from styled attributes. onFinishInflate finds the children and shrinks the content, and
 * onMeasure records the content's natural height. expand and collapse then resize the content,
 * either at once or through an ExpandAnimation, and the expanded and animating flags gate both.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evsaza.bestface.R;

public class ExpandablePanel extends LinearLayout {

	private final int handleId;
	private final int contentId;

	View handle;
	View content;

	boolean expanded = false;
	boolean animating = false;
	private int collapsedHeight = 0;
	/**
	 * Natural content height from the latest onMeasure, and the target height when expanding. It
	 * stays 0 until the first measure pass.
	 */
	private int contentHeight = 0;
	private int animationDuration = 0;

	ExpandListener expandListener = new DefaultExpandListener(this);

	public ExpandablePanel(Context context) {
		this(context, null);
	}

	public ExpandablePanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ExpandablePanel, 0, 0);

		// attribute indices: 0 handle, 1 content, 2 collapsed height, 3 duration
		collapsedHeight = (int) a.getDimension(2, 0);
		animationDuration = a.getInteger(3, 500);
		handleId = a.getResourceId(0, 0);
		contentId = a.getResourceId(1, 0);

		// Only the content id is required; a missing handle id is tolerated, and the handle lookup
		// may then find nothing.
		if (contentId == 0) {
			throw new IllegalArgumentException(
					"The content attribute is required and must refer "
							+ "to a valid child.");
		}
		a.recycle();
	}

	public void setOnExpandListener(ExpandListener listener) {
		expandListener = listener;
	}

	public void setCollapsedHeight(int height) {
		collapsedHeight = height;
	}

	public void setAnimationDuration(int duration) {
		animationDuration = duration;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		handle = findViewById(handleId);
		if (handle != null) {
			handle.setOnClickListener(new HandleClickListener(this));
		}

		content = findViewById(contentId);
		if (content != null) {
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// The content starts at the collapsed height, which matches expanded being false.
			lp.height = collapsedHeight;
			content.setLayoutParams(lp);
		} else {
			throw new IllegalArgumentException(
					"The content attribute must refer "
							+ "to an existing child.");
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The unspecified height spec lets the content report its full height whatever its current
		// layout height is.
		content.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
		contentHeight = content.getMeasuredHeight();
		Log.v("cHeight", contentHeight + "");
		Log.v("cCollapseHeight", collapsedHeight + "");
		if (handle != null) {
			// Example: with collapsedHeight 200 and content 150 tall, nothing is hidden, so the
			// handle is removed. With content 300 tall, the handle is shown.
			if (contentHeight < collapsedHeight) {
				handle.setVisibility(View.GONE);
			} else {
				handle.setVisibility(View.VISIBLE);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void expand(boolean animation) {
		if (expanded || animating)
			return;
		if (animation) {
			// Animates from the collapsed height to the height recorded by the last onMeasure.
			final Animation a = new ExpandAnimation(this, collapsedHeight,
					contentHeight);
			a.setDuration(animationDuration);
			a.setAnimationListener(new ExpandAnimationListener(this));
			content.startAnimation(a);
		} else {
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			lp.height = contentHeight;
			content.setLayoutParams(lp);
			// Only the immediate path flips expanded here; on the animated path this method leaves
			// the flag unchanged.
			expanded = !expanded;
		}
		content.requestLayout();
	}

	public void collapse(boolean animation, boolean showCollapse) {
		if (!expanded || animating)
			return;
		if (animation) {
			Animation a = new ExpandAnimation(this, contentHeight,
					collapsedHeight);
			a.setDuration(animationDuration);
			a.setAnimationListener(new CollapseAnimationListener(this,
					showCollapse));
			content.startAnimation(a);
		} else {
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			lp.height = collapsedHeight;
			content.setLayoutParams(lp);
			expanded = !expanded;
		}
		content.requestLayout();
	}

}
