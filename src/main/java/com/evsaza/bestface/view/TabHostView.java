/*
 * Bottom tab bar with five positions: four tab views and a standalone middle icon, all routed to
 * one click handler. Each click first notifies the optional OnTabClickListener with the position,
 * then calls selectTab. selectTab flips the selected state of container children by index and
 * records the new position. A second tap on the middle icon while it is selected launches the QR
 * scan screen instead. setViewClickable can switch off touch delivery to the whole bar.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.QRCodeScanActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.TabHostNewView.OnTabClickListener;

public class TabHostView extends LinearLayout implements View.OnClickListener {

	private View rootView;
	private RelativeLayout tabContainer;

	/**
	 * Index of the selected child in tabContainer. It starts at 0, so the first selectTab call
	 * clears child 0.
	 */
	private int currentPosition;
	private View tab0;
	private View tab4;
	private View tab3;
	private View tab1;
	private ImageView tab0Icon;
	private ImageView tab1Icon;
	private ImageView tab3Icon;
	private ImageView tab4Icon;
	private ImageView tab2Icon;
	private TextView tab0Label;
	private TextView tab1Label;
	private TextView tab3Label;
	private TextView tab4Label;

	private OnTabClickListener tabClickListener;
	public int[] tabIcons = {
			R.drawable.tab_logo,
			R.drawable.datum_title_avatar,
			R.drawable.scan,
			R.drawable.tab_qrcode};

	public TabHostView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and binds the views. onClick and selectTab read
	 * those fields, so the bar is meant to be created from XML through this path.
	 */
	public TabHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflator.inflate(R.layout.home_tab_layout, this);
		bindViews();
	}

	public TabHostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void bindViews() {
		tabContainer = (RelativeLayout) rootView
				.findViewById(R.id.job_seeker_tabhost_container);
		tab0 = rootView
				.findViewById(R.id.job_seeker_main_tab0);
		tab1 = rootView
				.findViewById(R.id.job_seeker_main_tab1);
		tab3 = rootView
				.findViewById(R.id.job_seeker_main_tab3);
		tab4 = rootView
				.findViewById(R.id.job_seeker_main_tab4);
		tab0Icon = (ImageView) rootView
				.findViewById(R.id.job_seeker_main_tab0_icon);
		tab1Icon = (ImageView) rootView
				.findViewById(R.id.job_seeker_main_tab1_icon);
		tab3Icon = (ImageView) rootView
				.findViewById(R.id.job_seeker_main_tab3_icon);
		tab4Icon = (ImageView) rootView
				.findViewById(R.id.job_seeker_main_tab4_icon);
		tab2Icon = (ImageView) rootView
				.findViewById(R.id.home_tab2_icon);
		tab0Label = (TextView) rootView
				.findViewById(R.id.job_seeker_main_tab0_label);
		tab1Label = (TextView) rootView
				.findViewById(R.id.job_seeker_main_tab1_label);
		tab3Label = (TextView) rootView
				.findViewById(R.id.job_seeker_main_tab3_label);
		tab4Label = (TextView) rootView
				.findViewById(R.id.job_seeker_main_tab4_label);

		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		
		// The middle position listens on its icon rather than on a tab view, so onClick matches it
		// by the icon's id.
		tab2Icon.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
	}
	
	public int getCurrPosition() {
		return currentPosition;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The listener runs before selectTab, so during onTabClick, getCurrPosition() still
		// returns the previous position.
		if (viewId == tab0.getId()) {
			if (tabClickListener != null) {
				tabClickListener.onTabClick(0);
			}
			selectTab(0);
		} else if (viewId == tab1.getId()) {
			if (tabClickListener != null) {
				tabClickListener.onTabClick(1);
			}
			selectTab(1);
		} else if (viewId == tab2Icon.getId()) {
			// Tapping the middle tab again while it is selected opens the QR scanner
			if(currentPosition == 2 ) {
				// In this branch the listener is not called and the selection stays at 2.
				ActivityLauncher.start(getContext(),QRCodeScanActivity.class);
			}else {
				if (tabClickListener != null) {
					tabClickListener.onTabClick(2);
				}
				selectTab(2);
			}
		} else if (viewId == tab3.getId()) {
			if (tabClickListener != null) {
				tabClickListener.onTabClick(3);
			}
			selectTab(3);
		} else if (viewId == tab4.getId()) {
			if (tabClickListener != null) {
				tabClickListener.onTabClick(4);
			}
			selectTab(4);
		}
	}

	/**
	 * Positions are child indexes of tabContainer, so its child order must match positions 0 to 4.
	 * Example: at 1, selectTab(3) deselects child 1, selects child 3 and stores 3. selectTab(1)
	 * while already at 1 leaves child 1 selected.
	 */
	public void selectTab(int i) {
		tabContainer.getChildAt(currentPosition).setSelected(false);
		tabContainer.getChildAt(i).setSelected(true);
		currentPosition = i;
	}

	public void setOnTabClickListener(OnTabClickListener tabClickListener) {
		this.tabClickListener = tabClickListener;
	}
	
	private boolean clickable = true;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(clickable)
			return super.dispatchTouchEvent(ev);
		else
			return true;
	}
	
	public void setViewClickable(boolean clickable) {
		this.clickable = clickable;
	}
}
