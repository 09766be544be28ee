/*
 * Shows employee rankings in a two-page pager. One page is built with 1 and the other with 30, and
 * a circle indicator follows the pager. A refresh button in the title bar reloads whichever page
 * is showing. refreshCurrentPage indexes pages by the pager's current item, so the list order must
 * match the page order.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evsaza.bestface.fragment.PageFragment;
import com.evsaza.bestface.view.CirclePageIndicator;

import java.util.ArrayList;

public class EmployeeRankingsActivity extends BaseActivity {

	TextView titleView;
	private ViewPager pager;
	ArrayList<PageFragment> pages = new ArrayList<PageFragment>();
	private RankingsPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_rankings);
		// Custom title mode is switched on before the activity's own title view is looked up and
		// filled.
		setCustomTitleMode(true);
		titleView = (TextView) findViewById(R.id.rankings_title_text_view);
		titleView.setText(R.string.title_employee_rankings);

		initPager();
	}

	private void initPager() {
		pager = (ViewPager) findViewById(R.id.rankings_pager);
		PageFragment todayRankingsFragment = new PageFragment(1);
		PageFragment grossRankingsFragment = new PageFragment(30);
		pages.add(todayRankingsFragment);
		pages.add(grossRankingsFragment);
		pagerAdapter = new RankingsPagerAdapter(this,
				getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
		indicator.setViewPager(pager);
		// The page-change listener is given to the indicator, which was bound to the pager on the
		// line before.
		indicator.setReturnedOnPageChangeListener(new RankingsPageListener(this));
		setRightImageButton(R.drawable.icon_page_refresh);
		setRightImageButtonListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.fc_right_image_btn) {
			refreshCurrentPage();
		}
	}

	private void refreshCurrentPage() {
		// Example: on the second page getCurrentItem returns 1, so the fragment built with 30 is
		// refreshed.
		PageFragment curFragment = pages.get(pager.getCurrentItem());
		curFragment.refresh();
	}
}
