/*
 * Hosts the order status tabs: a ViewPager with one OrderListFragment per entry of
 * OrderConstants.orderStatusNames, a tab strip with badge counts, and a header whose search bar
 * slides in and out. The child lists call back into it: getSelectedStatus and getSearchState tell
 * them whether to react, toggleSearch runs the slide animations, and setTabCounts updates the
 * badges. OrderPageChangeListener writes selectedStatus whenever a page is selected. Search
 * visibility moves from SHOWN to CHANGING to HIDDEN and back, and onAnimationEnd completes each
 * change.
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
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.PageSlidingTabStrip;

public class OrderNormalFragment extends BaseLoadingFragment implements View.OnClickListener,
        Animation.AnimationListener {
    private String shopId;
    private String shopName;
    private Long subbranchId;
    private int role;
    private int permission;
    private long customerId;
    private int orderType;
    private boolean forHistorySubbranch;
    private View headerLayout;
    private View searchLayout;
    private ViewPager statusPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * When false, the search bar stays GONE even while the header is shown.
     */
    private boolean isShowSearchLayout;
    private PageSlidingTabStrip tabstrip;
    private Animation searchShowAnimation;
    private Animation searchHideAnimation;
    /**
     * The status code, not the page index, of the selected page; each child list compares it with
     * its own orderStatus.
     */
    int selectedStatus;
    /**
     * Read from the orderStatus_Fragment argument but used as a page index in setCurrentItem.
     */
    private int initialStatus;
    // default to show
    private SearchState searchState = SearchState.SEARCH_SHOWN;

    public SearchState getSearchState() {
        return searchState;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            initialStatus = arguments.getInt("orderStatus_Fragment");
            shopId = arguments.getString("shopId");
            shopName = arguments.getString("shopName");
            subbranchId = arguments.getLong("subbranchId");
            role = arguments.getInt("role");
            permission = arguments.getInt("permission");
            customerId = arguments.getLong("customerId");
            orderType = arguments.getInt("orderType");
            isShowSearchLayout = arguments.getBoolean("isShowSearchLayout");
            forHistorySubbranch = arguments.getBoolean("forHistorySubbranch");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        readArguments();
        View mView = inflater.inflate(R.layout.fragment_order_normal, container, false);

        headerLayout = mView.findViewById(R.id.headerLayout);
        searchLayout = mView.findViewById(R.id.searchLayout);
        // The only view registered for onClick, which opens the search screen with this fragment's
        // arguments.
        searchLayout.setOnClickListener(this);
        if (!isShowSearchLayout) {
            searchLayout.setVisibility(View.GONE);
        }
        // The child fragment manager makes the pages children of this fragment, so their
        // getParentFragment returns it.
        pagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        statusPager = (ViewPager) mView.findViewById(R.id.normalOrderStatusPager);
        statusPager.setAdapter(pagerAdapter);

        searchShowAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.in_from_up_percent50);
        searchHideAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.out_to_up_percent48);
        // One listener serves both animations; onAnimationEnd tells them apart by identity.
        searchShowAnimation.setAnimationListener(this);
        searchHideAnimation.setAnimationListener(this);

        tabstrip = (PageSlidingTabStrip) mView.findViewById(R.id.tabstrip_normal_order);
        tabstrip.setShouldExpand(true);
        tabstrip.setUnderlineHeight(0);
        tabstrip.setIndicatorHeight(getResources().getDimensionPixelSize(
                R.dimen.common_sw320dp_of_2));
        tabstrip.setIndicatorColor(getResources().getColor(R.color.unit_color_main));
        tabstrip.setDividerColorResource(android.R.color.transparent);
        tabstrip.setTextSize(getResources().getDimensionPixelOffset(
                R.dimen.common_font_sw320dp_of_13));
        tabstrip.setNormalTextColor(getResources().getColor(R.color.unit_color_tv_main));
        tabstrip.setSelectTextColor(getResources().getColor(R.color.unit_color_main));
        tabstrip.setViewPager(statusPager);
        // Keeps selectedStatus in step with the page the user lands on.
        statusPager.addOnPageChangeListener(new OrderPageChangeListener(OrderNormalFragment.this));
        statusPager.setCurrentItem(initialStatus);

        return mView;
    }

    public int getSelectedStatus() {
        return selectedStatus;
    }

    /**
     * Badges go to tabs 1 to 5, and the first tab gets none. Also marks MeFragment for refresh and
     * clears the new-refund and new-wait-send prefs: the shop ones for role 1, the child-shop ones
     * otherwise.
     */
    public void setTabCounts(int pendingShipCount, int pendingRefundCount, int pendingDeliverCount,
            int completedCount, int otherCount) {
        tabstrip.setBadgeCount(1, pendingShipCount);
        tabstrip.setBadgeCount(2, pendingRefundCount);
        tabstrip.setBadgeCount(3, pendingDeliverCount);
        tabstrip.setBadgeCount(4, completedCount);
        tabstrip.setBadgeCount(5, otherCount);
        MeFragment.needRefresh = true;
        if (role == 1) {
            PrefsStore.saveNeedShowNewRefundCome(getActivity(), false);
            PrefsStore.saveNeedShowNewWaitSendCome(getActivity(), false);
        } else {
            PrefsStore.saveNeedShowChildShopNewRefundCome(getActivity(), false);
            PrefsStore.saveNeedShowChildShopNewWaitSendCome(getActivity(), false);
        }
    }

    /**
     * A request made while an animation runs is dropped, not queued, so the next scroll event has
     * to repeat it. When showing, an enabled searchLayout is made visible before the slide starts. When
     * hiding, it is set GONE only in onAnimationEnd.
     */
    public void toggleSearch(boolean toShow) {
        if (searchState == SearchState.SEARCH_CHANGING)
            return;

        if (toShow) {
            if (searchState == SearchState.SEARCH_HIDDEN) {
                // Setting CHANGING before the animation starts makes later calls return early
                // until onAnimationEnd records the final state.
                searchState = SearchState.SEARCH_CHANGING;
                if (isShowSearchLayout) {
                    searchLayout.setVisibility(View.VISIBLE);
                }
                headerLayout.startAnimation(searchShowAnimation);
            }
        } else {
            if (searchState == SearchState.SEARCH_SHOWN) {
                searchState = SearchState.SEARCH_CHANGING;
                headerLayout.startAnimation(searchHideAnimation);
            }
        }
    }

    @Override
    public void onClick(View v) {
        OrderSearchActivity.startOrderSearch(getActivity(),
                shopId,
                shopName,
                subbranchId,
                role,
                permission,
                customerId,
                orderType);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The end of the show animation only records SHOWN; the end of the hide animation also
        // clears the header animation and hides the search bar before recording HIDDEN.
        if (animation == searchShowAnimation) {
            searchState = SearchState.SEARCH_SHOWN;
        } else if (animation == searchHideAnimation) {
            headerLayout.clearAnimation();
            searchLayout.setVisibility(View.GONE);
            searchState = SearchState.SEARCH_HIDDEN;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * getItem builds a new list fragment with arguments for its position; FragmentPagerAdapter
     * calls it only when no fragment exists yet for that position. The page count comes from
     * orderStatusNames, so orderStatusCodes needs at least as many entries.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Maps the position to the status code that the list loads and compares against.
            bundle.putInt("orderStatus", OrderConstants.orderStatusCodes[position]);
            bundle.putString("shopId", shopId);
            bundle.putString("shopName", shopName);
            bundle.putLong("subbranchId", subbranchId);
            bundle.putInt("role", role);
            bundle.putInt("permission", permission);
            bundle.putLong("customerId", customerId);
            // Always false here, so pages from this adapter never use the history endpoints or the
            // history spacing.
            bundle.putBoolean("forHistorySubbranch", false);
            bundle.putInt("orderType", orderType);

            OrderListFragment fragment = new OrderListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return OrderConstants.orderStatusNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return OrderConstants.orderStatusNames[position];
        }

    }

    /**
     * CHANGING covers the time a slide animation runs; toggleSearch ignores calls during it.
     */
    public enum SearchState {
        SEARCH_HIDDEN, SEARCH_CHANGING, SEARCH_SHOWN;
    }

}
