/*
 * Shows order lists in a ViewPager with one ScanOrderListFragment per filter code, under a styled
 * PageSlidingTabStrip and an optional search bar. The arguments are read in onCreateView before
 * the views are built, and the adapter passes shopId and customerId to every page. toggleSearch
 * and the animation callbacks share searchState: toggleSearch moves it to SEARCH_CHANGING and
 * starts an animation, and onAnimationEnd settles it as shown or hidden. OrderPageChangeListener2
 * writes currentStatus when the user selects a page.
 */
package com.evsaza.bestface.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evsaza.bestface.OrderSearchActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.view.PageSlidingTabStrip;

/**
 * 普通订单列表
 */
public class OrderTabsFragment extends BaseLoadingFragment implements View.OnClickListener, Animation.AnimationListener {
    
    private FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PageSlidingTabStrip tabStrip;
    private int orderStatus;
    private String shopId;
    private View searchLayout;
    private String shopName;
    private long customerId;
    private Animation showAnimation;
    private Animation hideAnimation;
    private View headerLayout;
    /**
     * The header starts in the shown state, so the first toggleSearch(true) does nothing until a
     * hide has completed.
     */
    private SearchState searchState = SearchState.SEARCH_SHOWN;
    private int permission;
    
    /**
     * @return the searchState
     */
    public SearchState getSearchState() {
        return searchState;
    }

    /**
     * Written by OrderPageChangeListener2 on page selection. It stays 0 until a page is selected.
     */
    int currentStatus;
    private boolean showSearchLayout;

    /**
     * Without an arguments bundle, every field keeps its default: 0, null or false.
     */
    private void loadArguments(){
    	Bundle bundle = getArguments();
        if(bundle != null){
        	orderStatus = bundle.getInt("orderStatus_Fragment");
        	shopId = bundle.getString("shopId");
        	shopName = bundle.getString("shopName");
        	permission = bundle.getInt("permission");
        	customerId = bundle.getLong("customerId");
        	showSearchLayout = bundle.getBoolean("isShowSearchLayout");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
    	// Arguments must be loaded first, because showSearchLayout decides below whether the
    	// search bar is shown.
    	loadArguments(); //加载参数
        View rootView = inflater.inflate(R.layout.fragment_order_normal, container, false);
        
        headerLayout = rootView.findViewById(R.id.headerLayout);
        searchLayout = rootView.findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        if (!showSearchLayout) {
        	searchLayout.setVisibility(View.GONE);
		}
        // The child fragment manager makes the order pages children of this fragment.
        pagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        
        viewPager = (ViewPager) rootView.findViewById(R.id.normalOrderStatusPager);
        viewPager.setAdapter(pagerAdapter);
        
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_up_percent50);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_up_percent48);
        // Both animations report to this fragment, so onAnimationEnd can end the SEARCH_CHANGING
        // state.
        showAnimation.setAnimationListener(this);
        hideAnimation.setAnimationListener(this);
        
        tabStrip = (PageSlidingTabStrip) rootView.findViewById(R.id.tabstrip_normal_order);
        tabStrip.setShouldExpand(true);
		tabStrip.setUnderlineHeight(0);
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_2));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.unit_color_main));
		tabStrip.setDividerColorResource(android.R.color.transparent);
		tabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.common_font_sw320dp_of_13));
		tabStrip.setNormalTextColor(getResources().getColor(R.color.unit_color_tv_main));
		tabStrip.setSelectTextColor(getResources().getColor(R.color.unit_color_main));
		tabStrip.setViewPager(viewPager);
        // currentStatus changes only through this listener.
        viewPager.addOnPageChangeListener(new OrderPageChangeListener2(this));
        
        return rootView;
    }
    
	public int getCurrentStatus() {
		return currentStatus;
	}

    public void setBadgeCount(int count) {
    	// The badge always goes on the tab at index 1.
    	tabStrip.setBadgeCount(1, count);
    }

    /**
     * Calls made during an animation are ignored. Showing works only from SEARCH_HIDDEN and hiding
     * only from SEARCH_SHOWN, so repeated calls in the same direction do nothing.
     */
    public void toggleSearch(boolean show) {
        if (searchState == SearchState.SEARCH_CHANGING) {
            return;
        }
        if (show) {
            if (searchState == SearchState.SEARCH_HIDDEN) {
                searchState = SearchState.SEARCH_CHANGING;
                // The search bar is made visible before the header slides in, so it appears with
                // the animation.
                searchLayout.setVisibility(View.VISIBLE);
                headerLayout.startAnimation(showAnimation);
            }
        } else if (searchState == SearchState.SEARCH_SHOWN) {
            searchState = SearchState.SEARCH_CHANGING;
            // The search bar stays visible while the header slides out and is removed in
            // onAnimationEnd.
            headerLayout.startAnimation(hideAnimation);
        }
    }
    
    public static enum SearchState {
        SEARCH_HIDDEN,//隐藏
        SEARCH_CHANGING,//转换过程
        SEARCH_SHOWN//显示
    }
    
    class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putInt("orderStatus", OrderConstants.filterCodes[position]);
            args.putString("shopId", shopId);
            args.putLong("customerId", customerId);
            ScanOrderListFragment fragment = new ScanOrderListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return OrderConstants.payStatusNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return OrderConstants.payStatusNames[position];
        }
    }

    @Override
    public void onClick(View v) {
        // Only searchLayout registers this listener, so any click opens the scan-order search for
        // this shop and customer.
        OrderSearchActivity.startScanOrder(getActivity(), shopId, shopName, customerId);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Animations are matched by identity with the two fields loaded in onCreateView.
        if (animation == showAnimation) {
            searchState = SearchState.SEARCH_SHOWN;
        } else if (animation == hideAnimation){
            // Clearing the animation before setting GONE stops the header from keeping the end
            // frame of the hide animation.
            headerLayout.clearAnimation();
            searchLayout.setVisibility(View.GONE);
            searchState = SearchState.SEARCH_HIDDEN;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
