/*
 * Displays one career-path entry as a row. The constructor inflates the row layout into this
 * RelativeLayout and wires click and long-click handling on its inner item view. bind() then fills
 * name, time and description and stores the row position. Both gestures go to the optional
 * CareerPathItemListener with that stored position, so bind() must run before the row reports
 * anything useful.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;

public class CareerPathItemView extends RelativeLayout implements
		View.OnClickListener, View.OnLongClickListener {

	private TextView nameView;
	private TextView timeView;
	private TextView descriptionView;
	private View itemView;
	private int position;
	private CareerPathItemListener listener;

	public CareerPathItemView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * May be called again when a row is reused; each call overwrites the position and listener
	 * that later clicks report.
	 */
	public void bind(String name, String time, String des, int position,
			CareerPathItemListener listener) {
		this.position = position;
		this.listener = listener;
		nameView.setText(name);
		timeView.setText(time);
		descriptionView.setText(des);
		// The description collapses to GONE when des is null or empty, so the row shrinks instead
		// of leaving a blank line.
		descriptionView.setVisibility(TextUtils.isEmpty(des) ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * Replaces only the listener and keeps the position set by the last bind().
	 */
	public void setmListener(CareerPathItemListener listener) {
		this.listener = listener;
	}

	private void initViews() {
		// Inflating with this as the root attaches the layout's views directly under this view, so
		// the findViewById calls below search them.
		LayoutInflater.from(getContext())
				.inflate(R.layout.item_edu_careerpath, this);
		nameView = (TextView) findViewById(R.id.text_name);
		timeView = (TextView) findViewById(R.id.text_time_and_path);
		descriptionView = (TextView) findViewById(R.id.text_description);
		itemView = findViewById(R.id.view_item);
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only taps on the inner item view are reported; the switch ignores any other view id.
		case R.id.view_item:
			if (listener != null) {
				listener.onItemClick(position);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			listener.onItemLongClick(position);
		}
		// Consumed, so the release doesn't also fire onClick.
		return true;
	}

	public interface CareerPathItemListener {
		void onItemLongClick(int position);

		void onItemClick(int position);
	}
}
