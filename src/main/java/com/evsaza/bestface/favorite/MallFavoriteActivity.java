/*
 * Shows three favorite tabs in a ViewPager, with a sliding tab strip placed in the title bar.
 * start opens the screen in chat mode for a result and passes the friend to send to. onCreate
 * builds the views and then reads the intent. Pages 0 and 1 are FavoriteListFragment with types 1
 * and 2, and page 2 is ContentFavoriteListFragment; each one receives fromChat and friendInfo.
 */
package com.evsaza.bestface.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.fetcher.FriendInfo;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;
import com.evsaza.bestface.view.PageSlidingTabStrip;

public class MallFavoriteActivity extends BaseActivity {

	ViewPager viewPager;
	FavoritePagerAdapter pagerAdapter;
	boolean fromChat;
	private PageSlidingTabStrip tabStrip;
	private FriendInfo friendInfo;

	/**
	 * Always sets isFromChat to true; any other launch without that extra leaves fromChat false.
	 */
	public static void start(Activity activity, int requestCode,
	        FriendInfo friendInfo) {
		Intent intent = new Intent(activity, MallFavoriteActivity.class);
		intent.putExtra("isFromChat", true);
		intent.putExtra("friendInfo", friendInfo);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_mall_favorite);
		setupViews();
		// getItem reads fromChat and friendInfo when a page is created, so they must be set before
		// the pager first builds its pages.
		readIntent();
	}

	private void setupViews() {
		viewPager = (ViewPager) findViewById(R.id.pager_mall_favorite);
		// A limit of 3 with only three pages keeps every page alive once it has been created.
		viewPager.setOffscreenPageLimit(3);
		pagerAdapter = new FavoritePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip = new PageSlidingTabStrip(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
		        FrameLayout.LayoutParams.WRAP_CONTENT,
		        FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		// The empty title leaves the tab strip as the only title content.
		setTitleText("");
		addTitleView(tabStrip, layoutParams);
		tabStrip.setShouldExpand(true);
		tabStrip.setLayoutPaddingId(R.dimen.dp_750_38);
		tabStrip.setTabBackground(R.color.transparent);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dp_750_4));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.color_new_count));
		tabStrip.setDividerColorResource(android.R.color.transparent);
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_750_34));
		tabStrip.setNormalTextColor(getResources().getColor(R.color.text_black));
		tabStrip.setSelectTextColor(getResources().getColor(R.color.color_new_count));
		tabStrip.setPaddingLeftAndRight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_15));
		tabStrip.setViewPager(viewPager);
	}

	private void readIntent() {
		fromChat = getIntent().getBooleanExtra("isFromChat", false);
		friendInfo = (FriendInfo) getIntent().getSerializableExtra(
		        "friendInfo");
	}

	private class FavoritePagerAdapter extends FragmentStatePagerAdapter {

		public FavoritePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 2 return null, but getCount limits the pager to those three.
			BaseViewFragment baseViewFragment = null;
			switch (position) {
			case 0:
				baseViewFragment = FavoriteListFragment.newInstance(1, fromChat,
				        friendInfo);
				break;
			case 1:
				baseViewFragment = FavoriteListFragment.newInstance(2, fromChat,
				        friendInfo);
				break;
			case 2:
				baseViewFragment = ContentFavoriteListFragment.newInstance(fromChat,
				        friendInfo);
				break;
			}
			return baseViewFragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			// Titles follow the same order as the pages in getItem.
			switch (position) {
			case 0:
				title = "商品";
				break;
			case 1:
				title = "店铺";
				break;
			case 2:
				title = "内容";
				break;
			}
			return title;
		}
	}
}
