/*
 * Hosts two AssetsListFragment pages, earning then cashed, in a ViewPager kept in step with a
 * two-button RadioGroup. onCreate must build pageFragments before isAppInForeground, since the
 * adapter and the offscreen limit read the list size. Whichever side moves, the pager or the tabs,
 * detaches the other's listener while it updates it, so a change does not bounce back. Tapping an
 * item opens AssetsDetailActivity for that order.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.evsaza.bestface.adapter.AssetsListAdapter;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.fragment.AssetsListFragment;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.model.OrderRecord;

import java.util.ArrayList;

/**
 * 我的资产-投资明细界面
 */
public class AssetsListActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, AssetsListAdapter.AssetsItemListener {

	private ViewPager viewPager;
	private RadioGroup tabGroup;
	private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_assetslist);
		setTitleText((CharSequence) "投资明细");
		addPage(OrderConstants.STATUS_EARNING);
		addPage(OrderConstants.STATUS_CASHED);
		// Records in the shared AppState that this list has been shown.
		AppState.getInstance().assetsListShown = true;
		isAppInForeground();
	}

	private void isAppInForeground() {
		viewPager = (ViewPager) findViewById(R.id.assetsViewPager);
		viewPager.setAdapter(new AssetsPagerAdapter(getSupportFragmentManager()));
		// With the limit equal to the page count (2), both fragments stay alive while swiping.
		viewPager.setOffscreenPageLimit(pageFragments.size());
		viewPager.setCurrentItem(0);
		tabGroup = (RadioGroup) findViewById(R.id.radioGroupAssetsStatus);
		tabGroup.check(radioIdForPage(0));
		viewPager.setOnPageChangeListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 添加页面
	 * 
	 * @param pay_type
	 */
	private void addPage(int pay_type) {
		// Each fragment learns its status filter from the "assetsStatusType" argument.
		Bundle bundle = new Bundle();
		bundle.putInt("assetsStatusType", pay_type);
		Fragment fragment = new AssetsListFragment();
		fragment.setArguments(bundle);
		pageFragments.add(fragment);
	}

	/**
	 * Page 0 maps to earning and 1 to cashed; any other index falls back to earning, just as any
	 * unknown id in pageForRadioId falls back to page 0.
	 */
	private int radioIdForPage(int page) {
		if (page == 0) {
			return R.id.radioEarning;
		} else if (page == 1) {
			return R.id.radioCashed;
		}
		return R.id.radioEarning;
	}

	private int pageForRadioId(long radioId) {
		if (radioId == R.id.radioEarning) {
			return 0;
		} else if (radioId == R.id.radioCashed) {
			return 1;
		}
		return 0;
	}

	@Override
	public void onItemClick(OrderRecord order) {
		// The order's pay type is passed on as the detail page's product type.
		AssetsDetailActivity.launch(context, order.getOrderNo(),
				order.getPayType());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Removing the page listener stops onPageSelected from checking the radio again and
		// re-entering this method.
		viewPager.setOnPageChangeListener(null);
		viewPager.setCurrentItem(pageForRadioId(checkedId),true);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The same guard in the other direction: checking the tab here must not call back into
		// onCheckedChanged.
		tabGroup.setOnCheckedChangeListener(null);
		tabGroup.check(radioIdForPage(position));
		tabGroup.setOnCheckedChangeListener(this);
	}

	class AssetsPagerAdapter extends FragmentPagerAdapter {

		public AssetsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return pageFragments.get(position);
		}

		@Override
		public int getCount() {
			return pageFragments.size();
		}
	}

}
