/*
 * Shows one shop's goods on three pager pages, each a GoodsListFragment that differs only in its
 * source argument, with a two-button radio group that sets the status filter of the visible page.
 * Callers go through start or startWithTitle, whose extras onCreate reads before initViews builds
 * the pages, pager and tab strip. The right title button opens product publishing, and the search
 * bar opens GoodsSearchActivity with the current filterType. The search bar's visibility is a
 * small state machine kept in the static searchState, moved by updateSearchVisibility and finished
 * in onAnimationEnd. AppState flags are set on create, read and cleared on resume, and cleared on
 * destroy.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.fragment.GoodsListFragment;
import com.evsaza.bestface.view.PageSlidingTabStrip;

import java.util.ArrayList;

/**
 * 商品管理&商品搜索
 * 
 */
public class GoodsManageActivity extends BaseActivity implements Animation.AnimationListener,RadioGroup.OnCheckedChangeListener{

	private ViewPager viewPager;
	private PageSlidingTabStrip tabStrip;
	/**
	 * Pages in pager order; the adapter stores back the fragments the FragmentManager actually
	 * attaches, so casting an entry reaches the live page.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private String shopId;
	private String shopName;
	private RadioGroup statusRadioGroup;
	
	/**
	 * Status code pushed to the visible page and passed to search: 1 for the left button, 3 for
	 * the right.
	 */
	public int filterType;
	/**
	 * Extras index, 0 for left and 1 for right as toRadioId maps it; it keeps -1 only when no
	 * extras arrive, and toRadioId treats that as left.
	 */
	private int titleRadioId = -1;
	
	public static void start(final Context context, String shopId, String shopName)
	{
		// Status 0 opens with the left button checked.
		startWithTitle(context, shopId, shopName, 0);
	}
	
	public static void startWithTitle(final Context context, String shopId, String shopName,int status)
	{
		Bundle bundle = new Bundle();
		bundle.putString("shopId", shopId);
		bundle.putString("shopName", shopName);
		// Read back under the same key in readIntentExtras; any value but 1 ends up selecting the
		// left button.
		bundle.putInt("titleRaidoId", status);
		ActivityLauncher.start(context, GoodsManageActivity.class, bundle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets an app-wide flag that this page was opened; onDestroy clears other flags but not
		// this one.
		AppState.getInstance().goodsManageShown = true;
		// Extras must be read first, because initViews copies shopId and shopName into every
		// page's arguments.
		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() 
	{
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null)
		{
			shopId = bundle.getString("shopId", null);
			shopName = bundle.getString("shopName", null);
			// Defaults to 0, the left button, when the key is absent.
			titleRadioId = bundle.getInt("titleRaidoId", 0);
		}
	}
	
	private View headerLayout;
	private View searchLayout;
	/**
	 * 初始化控件
	 */
	private void initViews()
	{

		setRadioTexts(getString(R.string.on_sell), getString(R.string.in_depot));
		hideRightTitle();
		setRightButtonImage(R.drawable.icon_nav_add);
		setRightButtonListener(this);
		
		if (null == statusRadioGroup)
		{
			statusRadioGroup =(RadioGroup) findViewById(R.id.radioGroupStatus); 
		}
		statusRadioGroup.setOnCheckedChangeListener(this);
		
		setContentView(R.layout.page_goods_manage);
		
		inAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_up_percent50);
		outAnimation = AnimationUtils.loadAnimation(this, R.anim.out_to_up_percent48);
		
		inAnimation.setAnimationListener(this);
		outAnimation.setAnimationListener(this);
		
		// The source arguments are empty, "0" and "1", and by index they line up with the tab
		// titles in GoodsPagerAdapter; all three pages start with status 1.
		addGoodsFragment(shopId, shopName, "", 1);
		addGoodsFragment(shopId, shopName, "0", 1);
		addGoodsFragment(shopId, shopName, "1", 1);
		
		viewPager = (ViewPager) findViewById(R.id.GoodsStatusViewPager);
		tabStrip = (PageSlidingTabStrip) this.findViewById(R.id.tabStrip_goods_manage);
		headerLayout = findViewById(R.id.headerLayout);
		searchLayout = findViewById(R.id.searchLayout);
		viewPager.setAdapter(new GoodsPagerAdapter(getSupportFragmentManager()));
		// Keeps all three pages alive off screen, so switching tabs does not recreate a page and
		// lose its status.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setCurrentItem(0);
		// When this changes the checked button, onCheckedChanged runs, sets filterType and pushes
		// it to page 0, the current item.
		statusRadioGroup.check(toRadioId(titleRadioId));
		statusRadioGroup.setOnCheckedChangeListener(this);
		searchLayout.setOnClickListener(this);
		
		tabStrip.setShouldExpand(true);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_2));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.unit_color_main));
		tabStrip.setDividerColorResource(android.R.color.transparent);
		tabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.common_font_sw320dp_of_13));
		tabStrip.setNormalTextColor(getResources().getColor(R.color.unit_color_tv_main));
		tabStrip.setSelectTextColor(getResources().getColor(R.color.unit_color_main));
		
		int tabPadding = getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_6);
		tabStrip.setPaddingLeftAndRight(tabPadding);
		
		tabStrip.setViewPager(viewPager);
		
	}
	
	/**
	 * 加载Fragment页面
	 * 
	 * @param shopId 店铺ID
	 * @param shopName 店铺名称
	 * @param fromSource 商品发布来源
	 * @param goodsStatus 页面商品状态
	 */
	private void addGoodsFragment(String shopId, String shopName,String fromSource, int goodsStatus)
	{
		Bundle bundle = new Bundle();
		bundle.putString("savedShopId", shopId);
		bundle.putString("savedShopName", shopName);
		bundle.putString("savedFromSource", fromSource);
		bundle.putInt("savedgoodsStatus", goodsStatus);
		
		Fragment goodsListFragment = new GoodsListFragment();
		goodsListFragment.setArguments(bundle);
		fragments.add(goodsListFragment);
	}
	
	/**
	 * SEARCH_CHANGING covers a running animation; updateSearchVisibility ignores every request
	 * while in it.
	 */
	public static enum SearchState {
		SEARCH_HIDDEN, SEARCH_CHANGING, SEARCH_SHOWN;
	}
	
	/**
	 * Static, so the state is shared by every instance of this activity and outlives it; it starts
	 * as shown.
	 */
	public static SearchState searchState = SearchState.SEARCH_SHOWN;
	private Animation inAnimation;
	private Animation outAnimation;

	public SearchState getSearchState() {
		return searchState;
	}
	
	/**
	 * Pages come straight from fragments, and titles are indexed into a three-entry array, so the
	 * list must not grow past three.
	 */
	class GoodsPagerAdapter extends FragmentPagerAdapter {


		private String[] tabTitles = { "全部商品", "手机端发布", "电脑端发布" };

		public GoodsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a configuration change the FragmentManager can hand back an existing fragment
			// instead of calling getItem, and storing it keeps fragments pointing at the attached
			// instance.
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
			return tabTitles[position];
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the on-sell and in-depot change flags for the all, mobile and PC lists so none
		// carry over to the next visit.
		AppState.getInstance().allOnSellChanged = false;
		AppState.getInstance().allInDepotChanged = false;
		AppState.getInstance().mobileOnSellChanged = false;
		AppState.getInstance().mobileInDepotChanged = false;
		AppState.getInstance().pcOnSellChanged = false;
		AppState.getInstance().pcInDepotChanged = false;
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		
		int viewId = view.getId();
		if (viewId == R.id.right_title_btn)
		{
			//发布产品
			PublishProductActivity.launch(shopId,null,this);
		}
		else if (viewId == searchLayout.getId())
		{
			// Search always uses the empty source, as the all-goods page does, together with the
			// current status filter.
			GoodsSearchActivity.start(this, shopId, shopName, "", filterType);
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (group.getId()) 
		{
			case R.id.radioGroupStatus:
				
				// Checking the id that is already checked does not fire this listener again.
				statusRadioGroup.check(checkedId);
				// For example, the right button gives 3, which is applied only to the visible
				// page; the other pages keep their status.
				filterType = toFilterType(checkedId);
				((GoodsListFragment)fragments.get(viewPager.getCurrentItem())).setGoodsStatus(filterType);
				updateSearchVisibility(true);
				break;
			default:
				updateSearchVisibility(true);
				break;
		}
		
	}
	private int toFilterType(int checkedId)
	{
		// Left gives 1, right gives 3, and any other id falls back to 1.
		return R.id.radioLeft == checkedId ? 1 : (R.id.radioRight == checkedId ? 3 : 1);
	}
	
	private int toRadioId(int type)
	{
		// Maps the extras index: 0 gives left, 1 gives right, and anything else, including -1,
		// gives left.
		return 0 == type ? R.id.radioLeft : (1 == type ? R.id.radioRight : R.id.radioLeft);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Each flag is cleared once used, so it acts on a single resume; if both are set the
		// in-depot check runs second and wins, and both return the pager to the first page.
		if(AppState.getInstance().showOnSellTab)
		{
			viewPager.setCurrentItem(0);
			statusRadioGroup.check(toRadioId(0));
			AppState.getInstance().showOnSellTab = false;
		}
		if(AppState.getInstance().showInDepotTab)
		{
			viewPager.setCurrentItem(0);
			statusRadioGroup.check(toRadioId(1));
			AppState.getInstance().showInDepotTab = false;
		}
	}

	/**
	 * 是否显示搜索栏，并播放搜索栏过渡动画
	 * 
	 * @param visible
	 *            true:显示、false:隐藏
	 */
	public void updateSearchVisibility(final boolean visible) {

		// onAnimationEnd is the only place that leaves SEARCH_CHANGING.
		if (searchState == SearchState.SEARCH_CHANGING)
			return;

		// Showing starts only from hidden, and the layout is made visible before the header slides
		// in; hiding starts only from shown, and the layout becomes GONE when the slide-out ends.
		if (visible) {
			if (searchState != SearchState.SEARCH_HIDDEN)
				return;
			if (inAnimation == null)
				return;
			searchState = SearchState.SEARCH_CHANGING;
			searchLayout.setVisibility(View.VISIBLE);
			headerLayout.startAnimation(inAnimation);

		} else {
			if (searchState != SearchState.SEARCH_SHOWN)
				return;
			if (outAnimation == null)
				return;
			searchState = SearchState.SEARCH_CHANGING;
			headerLayout.startAnimation(outAnimation);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Matches by identity against the two animations loaded in initViews.
		if (animation == inAnimation) {
			searchState = SearchState.SEARCH_SHOWN;
		} else if (animation == outAnimation) {
			// Drops the header's finished animation before hiding the bar and marking it hidden.
			headerLayout.clearAnimation();
			searchLayout.setVisibility(View.GONE);
			searchState = SearchState.SEARCH_HIDDEN;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
