/*
 * Shows money detail entries under a row of radio-button tabs above a ViewPager, and keeps the two
 * in step. Each listener detaches the other view's listener while it moves that view, so a change
 * made in one view is not echoed back.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.evsaza.bestface.fragment.MoneyDetailFragment;

import java.util.ArrayList;

/* 收入和支出明细页面*/
public class MoneyInAndOutDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup tabGroup;
	private ViewPager viewPager;
	ArrayList<MoneyDetailFragment> fragments = new ArrayList<MoneyDetailFragment>();
	private String[] tabTitles = new String[] { "全部", "收入", "支出", "提现" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_in_and_out_detail);
		setTitleRes(R.string.title_pr2_2_zfmx);
		tabGroup = (RadioGroup) findViewById(R.id.tabGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		setTabTitles(tabTitles);

		fragments.add(new MoneyDetailFragment(0));

		viewPager.setAdapter(new MoneyDetailPagerAdapter(this,
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Detaching first stops check() from calling onCheckedChanged, which would set the pager
		// item again while the page change is still being handled.
		tabGroup.setOnCheckedChangeListener(null);
		tabGroup.check(positionToRadioId(position));
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Same guard in the other direction: without it, setCurrentItem would fire onPageSelected
		// and re-check the tab that was just clicked.
		viewPager.setOnPageChangeListener(null);
		viewPager.setCurrentItem(radioIdToPosition(checkedId));
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Maps a radio id to a pager index. Any id not listed, such as -1 when the group has no
	 * checked button, falls through to 0.
	 */
	private int radioIdToPosition(int checkedId) {
		int position = 0;
		switch (checkedId) {
		case R.id.btnAll:
			position = 0;
			break;
		case R.id.btnIn:
			position = 1;
			break;
		case R.id.btnOut:
			position = 2;
			break;
		}
		return position;
	}

	/**
	 * Inverse of radioIdToPosition for positions 0 to 2. Any other position returns 0, which
	 * matches no button id.
	 */
	private int positionToRadioId(int position) {
		int id = 0;
		switch (position) {
		case 0:
			id = R.id.btnAll;
			break;
		case 1:
			id = R.id.btnIn;
			break;
		case 2:
			id = R.id.btnOut;
			break;
		}
		return id;
	}
}
