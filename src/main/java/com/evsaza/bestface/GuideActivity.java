/*
 * Runs the guide: four page layouts are inflated once and shown in a ViewPager with a circle page
 * indicator. The last page holds the start button, whose GuideSkipClickListener receives this
 * activity. The back key is swallowed, so the guide can only be left through that button.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsaza.bestface.view.CirclePageIndicator;

public class GuideActivity extends FundmentalActivity {

	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	
	/**
	 * Fixed at four pages; getCount returns this length, so it must match the four layouts
	 * inflated in initViews.
	 */
	private View pages[] = new View[4];

	private TextView startButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.page_guide);
		
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.guideViewPager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		
		pages[0] = LayoutInflater.from(this).inflate(R.layout.view_guide_1, null);
		pages[1] = LayoutInflater.from(this).inflate(R.layout.view_guide_2, null);
		pages[2] = LayoutInflater.from(this).inflate(R.layout.view_guide_3, null);
		pages[3] = LayoutInflater.from(this).inflate(R.layout.view_guide_4, null);
		
		// Only the fourth page has the button that leaves the guide.
		startButton = (TextView) pages[3].findViewById(R.id.textStartExperience);
		
		viewPager.setAdapter(new GuidePagerAdapter());
		pageIndicator.setViewPager(viewPager);
		startButton.setOnClickListener(new GuideSkipClickListener(this));
	}

	/**
	 * Serves the pre-inflated views instead of building new ones, so each page keeps its state
	 * when it scrolls away and returns.
	 */
	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return arg0 == arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages[position]);
			return pages[position];
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in pages and is added again when the user swipes
			// back.
			container.removeView(pages[position]);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the guide cannot be skipped; other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	
}
