/*
 * Bottom tab bar inflated from a layout whose tab container children are indexed by tab position.
 * A click on a tab first notifies the optional OnTabClickListener with the tab index, then moves
 * the selected state to that child. setViewClickable(false) swallows every touch so no tab can be
 * pressed.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evsaza.bestface.R;

public class TabHostNewView extends LinearLayout implements View.OnClickListener {

	public interface OnTabClickListener {
		void onTabClick(int position);
	}

	private LinearLayout tabContainer;
	private OnTabClickListener tabClickListener;

	/**
	 * Index of the selected child in tabContainer. It starts at 0, so the first selectTab call
	 * clears child 0.
	 */
	private int currPosition;
	private boolean clickable = true;

	/**
	 * This is the constructor that inflates the layout and finds tabContainer. selectTab depends
	 * on the views set up here.
	 */
	public TabHostNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_tab_new, this);
		initViews();
	}

	private void initViews() {
		tabContainer = (LinearLayout) findViewById(R.id.main_tab_container);
		findViewById(R.id.chat).setOnClickListener(this);
		findViewById(R.id.found).setOnClickListener(this);
		findViewById(R.id.me).setOnClickListener(this);
		findViewById(R.id.business).setOnClickListener(this);
		findViewById(R.id.community).setOnClickListener(this);
	}

	public TabHostNewView(Context context) {
		super(context);
	}

	public TabHostNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getCurrPosition() {
		return currPosition;
	}

	@Override
	public void onClick(View v) {

		// Tab ids map to indices: chat 0, community 1, found 2 and me 4. The listener is told
		// before the selection changes, so it can still read the old getCurrPosition.
		int id = v.getId();
		if (id == R.id.chat) {
			if (tabClickListener != null)
				tabClickListener.onTabClick(0);
			selectTab(0);
		} else if (id == R.id.me) {
			if (tabClickListener != null)
				tabClickListener.onTabClick(4);
			selectTab(4);
		} else if (id == R.id.found) {
			if (tabClickListener != null)
				tabClickListener.onTabClick(2);
			selectTab(2);
		} else if (id == R.id.community) {
			if (tabClickListener != null)
				tabClickListener.onTabClick(1);
			selectTab(1);
		}
	}

	/**
	 * Clears the selected state on the previous child and sets it on the new one. For example,
	 * going from 0 to 2 deselects child 0 and selects child 2. A position that has no child
	 * throws.
	 */
	public void selectTab(int position) {
		tabContainer.getChildAt(currPosition).setSelected(false);
		tabContainer.getChildAt(position).setSelected(true);
		currPosition = position;
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		this.tabClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// When clickable is off, returning true marks every touch as handled without passing it
		// on, so no child receives it.
		if (clickable) {
			return super.dispatchTouchEvent(ev);
		} else
			return true;
	}

	public void setViewClickable(boolean b) {
		clickable = b;
	}

}
