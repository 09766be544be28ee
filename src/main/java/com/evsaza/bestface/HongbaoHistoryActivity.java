/*
 * Shows two pages of red-packet history in a ViewPager that is kept in step with a two-button
 * radio group. onCreate finds the views before setupPages builds the fragments and attaches both
 * listeners. Whichever control the user moves updates the other, and it detaches the other's
 * listener meanwhile so the change does not echo back.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.evsaza.bestface.fragment.HongbaoHistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class HongbaoHistoryActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup statusGroup;
	private ViewPager viewPager;
	/**
	 * Index 0 holds the fragment built with 1 and matches radioLeft; index 1 holds the one built
	 * with 2 and matches radioRight.
	 */
	private List<HongbaoHistoryFragment> fragments = new ArrayList<HongbaoHistoryFragment>();
	
	public static void launch(Context context) {
		context.startActivity(new Intent(context, HongbaoHistoryActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRadioTexts("我收到的", "我发出的");
		setContentView(R.layout.page_hongbao_history);
		isAppInForeground();
		setupPages();
	}
	
	private void isAppInForeground() {
		if (statusGroup == null) {
			statusGroup = (RadioGroup) findViewById(R.id.radioGroupStatus);
		}
		viewPager = (ViewPager) findViewById(R.id.viewpager_hongbao_history);
	}

	private void setupPages() {

		fragments.add(HongbaoHistoryFragment.newInstance(1));
		fragments.add(HongbaoHistoryFragment.newInstance(2));

		// The left button is checked before the listener is attached, so this initial check does
		// not move the pager.
		statusGroup.check(R.id.radioLeft);
		statusGroup.setOnCheckedChangeListener(this);

		viewPager.setAdapter(new HistoryPagerAdapter(getSupportFragmentManager()));
		
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {

		// The check listener is detached while the radio group is synced, so the check does not
		// call setCurrentItem back.
		statusGroup.setOnCheckedChangeListener(null);
		if (position == 0) {
			statusGroup.check(R.id.radioLeft);
		} else {
			
			statusGroup.check(R.id.radioRight);
		}
		
		statusGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		statusGroup.check(checkedId);
		// The page listener is removed while the pager moves, so onPageSelected does not re-check
		// the radio group; an unknown id leaves the page unchanged.
		viewPager.removeOnPageChangeListener(this);
		switch (checkedId) {
		case R.id.radioLeft:
			viewPager.setCurrentItem(0);
			break;
		case R.id.radioRight:
			viewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
		
		viewPager.addOnPageChangeListener(this);
	}

	private class HistoryPagerAdapter extends FragmentPagerAdapter {

		public HistoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			// Returns the prebuilt fragments; getCount limits positions to 0 and 1.
			return fragments.get(pos);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
