/*
 * Ripple effect view that stacks a configurable number of white circle images at one point and
 * animates them from a background thread. Attributes give the wave count, duration, colour and
 * stroke width, and invalid values are replaced by defaults. addWaveViews must run before start so
 * that there are waves to animate. The running flag, shared with the runnable and cleared by
 * clearAnimation, lets only one animation thread start at a time.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.evsaza.bestface.R;

import java.util.ArrayList;

public class WaterWaveView extends AbsoluteLayout {

	Context context;
	private int strokeWidth;
	private int color;
	private View waveLayout;
	/**
	 * Number of circles to create. It comes from attribute index 2, defaults to 3 and is at least
	 * 1.
	 */
	int waveCount;
	/**
	 * Animation length from attribute index 3. It defaults to 3000, and any value of zero or less
	 * becomes 3000.
	 */
	int duration;
	ArrayList<View> waveViews = new ArrayList<View>();
	boolean running = false;
	private boolean waveViewsAdded = false;
	boolean enabled = true;
	Handler handler;

	public WaterWaveView(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		
		// Styled attributes are read by index: 0 colour (white by default), 1 stroke width (1
		// pixel), 2 wave count, 3 duration.
		TypedArray styledAttrs = context.obtainStyledAttributes(set, R.styleable.WaterWaveView);
		if (styledAttrs != null) {
			waveCount = styledAttrs.getInt(2, 3);
			if (waveCount <= 0) {
				waveCount = 1;
			}
			duration = styledAttrs.getInt(3, 3000);
			if (duration <= 0) {
				duration = 3000;
			}
			color = styledAttrs.getColor(0,
					Color.WHITE);
			strokeWidth = styledAttrs.getDimensionPixelSize(1, 1);
			styledAttrs.recycle();
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root returns this view itself, which is why waveLayout can
		// later be cast to AbsoluteLayout.
		waveLayout = inflater.inflate(R.layout.view_waterwave, this);
		initHandler();
	}
	
	private void initHandler() {
		handler = new WaterWaveHandler(this);
	}

	/**
	 * Runs only once per view, and later calls are ignored. Every circle is an n by n square
	 * centred on (bx, by). For example, with n = 60 and bx = 100 the left edge is at x = 70.
	 */
	public void addWaveViews(int bx, int by) {

		if (!waveViewsAdded) {
			waveViewsAdded = true;
			AbsoluteLayout layout = (AbsoluteLayout) waveLayout;
			int n = (int) getResources().getDimension(R.dimen.common_sw320dp_of_60);
			// One LayoutParams object is shared by all the circles, so they sit exactly on top of
			// each other.
			AbsoluteLayout.LayoutParams waveParams = new AbsoluteLayout.LayoutParams(n, n, bx - n / 2, by - n / 2);

			for (int i = 0; i < waveCount; i++) {
				ImageView imageView = new ImageView(context);
				// Circles start hidden, and clearAnimation hides them again when it stops.
				imageView.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.circle_white);
				layout.addView(imageView, waveParams);
				waveViews.add(imageView);
			}
		}

	}

	public void start() {

		// The flag stops a second start from launching another thread while one is running.
		if (!running) {
			running = true;
			new Thread(new WaterWaveRunnable(this)).start();
		}
	}

	/**
	 * Does nothing unless running. Otherwise it stops and hides every wave and lets start run
	 * again.
	 */
	@Override
	public void clearAnimation() {

		if (running) {
			running = false;
			for (int i = 0; i < waveViews.size(); i++) {
				waveViews.get(i).clearAnimation();
				waveViews.get(i).setVisibility(View.GONE);
			}
		}
	}

}
