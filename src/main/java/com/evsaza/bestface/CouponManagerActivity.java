/*
 * Coupon manager with three tabbed pages, one CouponListFragment per active type, held in a
 * ViewPager linked to a sliding tab strip. The fragments are created before initViews because the
 * adapter and the offscreen page limit read that list. The title button opens EditCouponActivity
 * with request code 1. Its result picks the tab matching the new coupon's time window and
 * refreshes that page, while request code 2 refreshes the page currently shown. updateTabTitles
 * rewrites the counts on the tabs.
 */
package com.evsaza.bestface;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fragment.CouponListFragment;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.PageSlidingTabStrip;

import java.util.ArrayList;

public class CouponManagerActivity extends BaseActivity implements View.OnClickListener {

	private PageSlidingTabStrip tabStrip;

	// tab标题
	private String[] tabTitles = { "未开始(0)", "进行中(0)", "已失效(0)" };

	private ViewPager viewPager;
	private CouponPagerAdapter pagerAdapter;
	/**
	 * Kept in tab order, so indices 0, 1 and 2 match the tabs and the currentItem values chosen in
	 * onActivityResult. instantiateItem replaces entries with the instances actually attached.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("优惠券管理");
		setRightButtonImage(R.drawable.icon_nav_add);
		setRightButtonListener(this);

		setContentView(R.layout.page_coupon_manager);
		addFragment(OrderConstants.typeOne);
		addFragment(OrderConstants.typeTwo);
		addFragment(OrderConstants.typeThree);

		AppState.getInstance().couponManagerOpened = true;
		initViews();
		isAppInForeground();
	}

	// 添加一个坑
	private void addFragment(int activeType) {
		// Passes the type in the fragment's arguments under the key couponActiveType.
		Bundle bundle = new Bundle();
		bundle.putInt("couponActiveType", activeType);
		CouponListFragment couponList = new CouponListFragment();
		couponList.setArguments(bundle);
		fragments.add(couponList);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Chooses the tab by comparing the current time with the coupon's window: before
		// effectiveTime gives tab 0, up to and including endTime gives tab 1, and later gives tab
		// 2. Example: effectiveTime an hour ahead gives 0. If both extras are missing they read 0,
		// the current time is past both, and tab 2 is chosen.
		if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
			long effTime = data.getLongExtra("effectiveTime", 0);
			long endTime = data.getLongExtra("endTime", 0);
			long current = System.currentTimeMillis();
			int currentItem = 2;
			if (current < effTime) {
				currentItem = 0;
			} else if (current <= endTime) {
				currentItem = 1;
			}
			viewPager.setCurrentItem(currentItem);
			CouponListFragment fragment = (CouponListFragment) fragments
					.get(currentItem);
			fragment.refreshListIfVisible();

		} else if (resultCode == RESULT_OK && requestCode == 2){
			// Request code 2 refreshes whichever page is showing.
			CouponListFragment fragment = (CouponListFragment) fragments
					.get(viewPager.getCurrentItem());
			fragment.refreshListIfVisible();
		}
	}

	private void isAppInForeground() {

	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.couponViewPager);
		pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The limit equals the page count, so all three pages stay attached while off screen.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setCurrentItem(0);

		tabStrip = (PageSlidingTabStrip) findViewById(R.id.tabStrip_coupon_manage);
		// 设置选项卡字充满整个屏幕
		tabStrip.setShouldExpand(true);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_2));
		tabStrip.setIndicatorColor(getResources().getColor(
				R.color.unit_color_main));
		tabStrip.setDividerColorResource(android.R.color.transparent);

		tabStrip.setTextSize(getResources().getDimensionPixelOffset(
				R.dimen.common_font_sw320dp_of_13));
		tabStrip.setNormalTextColor(getResources().getColor(
				R.color.unit_color_tv_main));
		tabStrip.setSelectTextColor(getResources().getColor(
				R.color.unit_color_main));
		tabStrip.setPaddingLeftAndRight(getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_6));
		tabStrip.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 新建优惠券
		case R.id.right_title_btn:
			ActivityLauncher.startForResult(this, EditCouponActivity.class,
					null, 1);
			break;

		default:
			break;
		}
	}

	public void updateTabTitles(int notstart, int now, int end) {

		// Overwrites the array that getPageTitle reads, and refreshTabs makes the strip
		// read it again. tabStrip is set in initViews, so this must run after that.
		tabTitles[0] = String.format("未开始(%d)", notstart);
		tabTitles[1] = String.format("进行中(%d)", now);
		tabTitles[2] = String.format("已失效(%d)", end);

		tabStrip.refreshTabs();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	class CouponPagerAdapter extends FragmentPagerAdapter {

		public CouponPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter can return a fragment the FragmentManager already holds, for
			// example after recreation, without calling getItem. Storing it keeps fragments
			// pointing at the attached instance that onActivityResult refreshes.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Reads the shared tabTitles array, so changes made by updateTabTitles appear when the
			// strip refreshes.
			return tabTitles[position];
		}
	}
}
