/*
 * Shows a branch sales ranking in three tabs, one for each time window, plus a sort menu under the
 * right title. The pager adapter maps positions 0, 1 and 2 to RankingFragment.newInstance(1), (2)
 * and (3), and takes tab titles from the titles array. The tab strip is styled, bound to the pager
 * and opens on the middle tab. Tapping the right title opens a DropMenu with two sort options and
 * dims the screen; selection and dismissal go to SaleSortSelectListener and
 * SaleListDismissListener, each given the activity.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import com.evsaza.bestface.fragment.RankingFragment;
import com.evsaza.bestface.view.DropMenu;
import com.evsaza.bestface.view.DropMenu.MenuItem;
import com.evsaza.bestface.view.PageSlidingTabStrip;

public class ChildShopSaleListActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Indexed directly by getPageTitle, so its length must match getCount (3) and its order must
	 * match getItem.
	 */
	private String[] titles = {"昨日", "近7天", "近30天"};
	ViewPager viewPager;
	private PageSlidingTabStrip tabStrip;
	private SaleListPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleText("分公司销售榜");
		setContentView(R.layout.page_child_shop_salelist);

		showRightTitleText(R.string.order_pay_money);
		setRightTitleClickListener(this);

		initViews();
	}

	private void initViews()
	{
		viewPager = (ViewPager) findViewById(R.id.viewpager_child_shop);

		pagerAdapter = new SaleListPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With three pages, a limit of 3 keeps every fragment alive while the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
		// Position 1 is newInstance(2), titled 近7天.
		viewPager.setCurrentItem(1);

		tabStrip = (PageSlidingTabStrip) findViewById(R.id.tabStrip_child_salelist);
		tabStrip.setShouldExpand(true);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_2));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.unit_color_main));
		tabStrip.setDividerColorResource(android.R.color.transparent);
		tabStrip.setTextSize(getResources().getDimensionPixelOffset(
				R.dimen.common_font_sw320dp_of_13));
		tabStrip.setNormalTextColor(getResources().getColor(
				R.color.unit_color_tv_main));
		tabStrip.setSelectTextColor(getResources().getColor(
				R.color.unit_color_main));
		tabStrip.setPaddingLeftAndRight(getResources().getDimensionPixelSize(
				R.dimen.common_sw320dp_of_16));
		// Bound after the pager has its adapter; setCurrentItem(1) keeps the strip on the same tab
		// as the pager.
		tabStrip.setViewPager(viewPager);
		tabStrip.setCurrentItem(1);
	}

	private class SaleListPagerAdapter extends FragmentPagerAdapter
	{

		public SaleListPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = null;
			// A position outside 0 to 2 returns null, which getCount prevents by reporting 3.
			switch (position)
			{
				case 0:
					fragment = RankingFragment.newInstance(1);
					break;
				case 1:
					fragment = RankingFragment.newInstance(2);
					break;
				case 2:
					fragment = RankingFragment.newInstance(3);
					break;
			}
			return fragment;

		}

		@Override
		public int getCount()
		{
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return titles[position];
		}

	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// Only the right title is handled here; every other click stops at super.onClick.
		switch (v.getId())
		{
			case R.id.right_title_layout:
				showSortMenu();

				break;
		}
	}

	private void showSortMenu()
	{

		DropMenu menu = new DropMenu();
		// Item order matters: SaleSortSelectListener gets the tapped item from this list.
		menu.addItem(new MenuItem("按成交额排序"));
		menu.addItem(new MenuItem("按订单数排序"));

		menu.setWidth(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_150));
		menu.setItemClickListener(new SaleSortSelectListener(this));
		menu.show(findViewById(R.id.right_title_layout));

		// The dim layer is turned on when the menu opens; the dismiss listener set next receives
		// the activity.
		setDarkHoverVisible(true);
		menu.setOnDismissListener(new SaleListDismissListener(this));
	}
}
