/*
 * Hosts two swipeable pages, contacts by industry and nearby people, under a tab strip placed in
 * the title bar. onCreate builds the views, attaches the pager adapter and wires the strip to the
 * pager. Page changes show the title's right button only on the second page. That button opens a
 * one-item drop menu whose choice calls clearLocation; ClearLocationCallback then updates
 * preferences, shows a toast and, through DismissToastTask, closes this activity. pager and
 * dismissTask are package-visible so those helper classes can post and hold the delayed task.
 */
package com.evsaza.bestface.classificationAndNearBy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evsaza.net.HttpClient;
import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.fragment.BaseLoadingFragment;
import com.evsaza.bestface.view.DropMenu;
import com.evsaza.bestface.view.PageSlidingTabStrip;

import org.json.JSONObject;

/**
 * 行业人脉
 * 
 *
 */
public class ClassificationAndNearbyActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	ViewPager pager;
	private PageSlidingTabStrip tabStrip;
	/**
	 * The order must match the page indexes used by the pager adapter: index 0 is the contacts
	 * page and index 1 the nearby page.
	 */
	private String[] pageTitles="行业人脉,附近的人".split(",");
	Runnable dismissTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAppInForeground();
		initViews();
		pager.setAdapter(new ClassificationPagerAdapter(getSupportFragmentManager()));
		pager.setCurrentItem(0);
		// A limit of 2 covers both pages, so neither fragment is torn down while swiping between
		// them.
		pager.setOffscreenPageLimit(2);
		pager.addOnPageChangeListener(this);
		tabStrip.setShouldExpand(true);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_1p5));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.color_new_count));
		tabStrip.setDividerColorResource(R.color.transparent);
		tabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.common_font_sw320dp_of_16));
		tabStrip.setNormalTextColor(getResources().getColor(R.color.text_black));
		tabStrip.setSelectTextColor(getResources().getColor(R.color.color_new_count));
		tabStrip.setPaddingBotton(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_5));
		tabStrip.setPaddingLeftAndRight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_6));
		tabStrip.setViewPager(pager);
	}
	
	private void isAppInForeground() {
	}

	private void initViews(){
		setContentView(R.layout.page_classification_nearby);
		pager = (ViewPager) findViewById(R.id.classificationAndNearByViewPager);
		tabStrip = new PageSlidingTabStrip(this);
		FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER;
		setTitleText((CharSequence) "");
		addTitleView(tabStrip,params);
		setRightButtonImage(R.drawable.icon_nav_more);
		setRightButtonListener(this);
		// The right button starts hidden because page 0 is shown first; onPageSelected toggles it
		// afterwards.
		hideRightButton();
	}
	
	class ClassificationPagerAdapter extends FragmentPagerAdapter{
		
		
		public ClassificationPagerAdapter(FragmentManager fm) {
			super(fm);
	
		}

		@Override
		public Fragment getItem(int position) {
			BaseLoadingFragment f=null;
			if (position==0) {
				// Only the contacts page receives the activity's intent extras as its arguments;
				// every other position gets a fresh NearbyBossFragment.
				ClassificationContactsFragment fragment=new ClassificationContactsFragment();
				f = fragment ;
				fragment.setArguments(getIntent().getExtras());
			}
			else {
				f=new NearbyBossFragment();
			}
			return f;
		}

		@Override
		public int getCount() {
			return 2;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles[position];
		}
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		pager.removeOnPageChangeListener(this);
		if (position==0) {
			hideRightButton();
		}else {
			showRightButton();
		}
		pager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}


    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the right title button is handled
        // here.
        super.onClick(v);
        switch(v.getId()){
            case R.id.right_title_btn:
                showMoreMenu();
                break;
        }
    }

    private void showMoreMenu(){
        DropMenu dropMenu=new DropMenu();
        // The menu has a single entry, so ClearLocationMenuListener acts on index 0.
        dropMenu.addItem(new DropMenu.MenuItem("清除位置并退出", R.drawable.menu_clear_location));
        dropMenu.setWidth(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_200));
        dropMenu.setItemClickListener(new ClearLocationMenuListener(this));
        dropMenu.show(findViewById(R.id.right_title_btn));
        dropMenu.setOnDismissListener(new PopupDismissListener(this));
        // The dark overlay shown here is hidden again by PopupDismissListener when the menu
        // closes.
        setDarkHoverVisible(true);
    }

    final void clearLocation() {
        String url = ServerConfig.toApiUrl("/ass/user/gis/clear.json");
        // Sends an empty JSON body to the clear endpoint; this activity serves as both the
        // callback's owner and its context.
        HttpClient.request(url,new JSONObject(),new ClearLocationCallback(this,this),true,true,true);
    }

}
