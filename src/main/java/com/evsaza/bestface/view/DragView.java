/*
 * Hands this FrameLayout's touch handling to a ViewDragHelper with a DragCallback, so a child view
 * can be dragged, and opens clickUrl through WebViewActivity when that child is clicked. setBounds
 * stores a position that onLayout reapplies after every normal layout, so the dragged child keeps
 * its place instead of snapping back. setDragView must be called first, because layout with
 * bounds, the click toggle and onClick all use dragView.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evsaza.bestface.WebViewActivity;

public class DragView extends FrameLayout implements View.OnClickListener {
	ViewDragHelper dragHelper;

	View dragView;

	int screenWidth;
	
	private boolean hasBounds;
	private int left, top, right, bottom;
	
	private String clickUrl;
	
	public DragView(Context context) {
		super(context);
		initDragHelper();
	}


	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragHelper();
	}


	public DragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDragHelper();
	}
	
	public void setDragView(View dragView, String clickUrl) {
		this.dragView = dragView;
		this.clickUrl = clickUrl;
		this.dragView.setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
	
	private void initDragHelper() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// A sensitivity of 1.0f keeps the helper's normal touch slop.
		dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback(this));
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// hasBounds stays false until setBounds runs; until then children keep the normal
		// FrameLayout layout.
		if(hasBounds) {
			dragView.layout(left, top, right, bottom);
		}
	}

	final void setDragViewIsClick(boolean isClick) {
		if (isClick) {
			dragView.setOnClickListener(this);
		} else {
			// Removing the listener stops onClick from firing during a drag.
			dragView.setOnClickListener(null);
		}
	}
	
	final void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.hasBounds = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Always consumes the event, so the helper receives the whole gesture after intercepting
		// it.
		return true;
	}

	@Override
	public void computeScroll() {
		// continueSettling returns true while a settle animation is still moving; invalidate
		// triggers another frame, which calls computeScroll again.
		if (dragHelper.continueSettling(true))
			invalidate();
	}
	
	@Override
	public void onClick(View v) {
		// Matches by id.
		if(v.getId() == dragView.getId()) {
			WebViewActivity.open(getContext(), null, clickUrl, true);
		}
	}
}
