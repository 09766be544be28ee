/*
 * Shows appointment orders as a tab strip over a ViewPager, with one AppointOrderListFragment per
 * status in OrderConstants, plus an optional search bar. The arguments read in onCreateView carry
 * the shop and role data. Each page gets shopId, role and orderType along with its status code,
 * while the search bar forwards the full set to OrderSearchActivity.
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

import com.evsaza.bestface.OrderSearchActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.constants.OrderConstants;
import com.evsaza.bestface.view.PageSlidingTabStrip;

/**
 * 预约订单
 */
public class OrderAppointFragment extends BaseLoadingFragment implements View.OnClickListener {

    private ViewPager pager;
    private PageSlidingTabStrip tabStrip;

    private String shopId;
    private String shopName;
    /**
     * Boxed, but getLong yields 0 when the key is absent, so it is never null once arguments
     * exist.
     */
    private Long subbranchId;
    private int role;
    private int permission;
    private long customerId;
    private int orderType;
    private boolean showSearchLayout;
    private View searchLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read first, because showSearchLayout decides whether the search bar is hidden right
        // after inflation.
        readArguments();
        View appointFragment = inflater.inflate(R.layout.fragment_order_appoint, container, false);
        searchLayout = appointFragment.findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        // The bar is hidden unless the isShowSearchLayout argument is true; a missing argument
        // reads as false.
        if (!showSearchLayout) {
            searchLayout.setVisibility(View.GONE);
        }
        pager = (ViewPager) appointFragment.findViewById(R.id.appointOrderStatusPager);
        pager.setAdapter(new OrderStatusPagerAdapter(getChildFragmentManager()));
        tabStrip = (PageSlidingTabStrip) appointFragment.findViewById(R.id.tabStrip_order_appoint);
        tabStrip.setShouldExpand(true);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_2));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.unit_color_main));
        tabStrip.setDividerColorResource(android.R.color.transparent);
        tabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.common_font_sw320dp_of_13));
        tabStrip.setNormalTextColor(getResources().getColor(R.color.unit_color_tv_main));
        tabStrip.setSelectTextColor(getResources().getColor(R.color.unit_color_main));
        tabStrip.setViewPager(pager);
        return appointFragment;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            shopId = arguments.getString("shopId");
            shopName = arguments.getString("shopName");
            subbranchId = arguments.getLong("subbranchId");
            role = arguments.getInt("role");
            permission = arguments.getInt("permission");
            customerId = arguments.getLong("customerId");
            orderType = arguments.getInt("orderType");
            showSearchLayout = arguments.getBoolean("isShowSearchLayout");
        }
    }

    /**
     * Uses tabStrip, so it works only after onCreateView has run; before that the field is null.
     */
    public void setTabPosition(int position) {
        tabStrip.setBadgeCount(1, position);
    }

    /**
     * The page count and titles come from refundStatusNames and each page's status from
     * refundStatusCodes at the same index, so the two arrays must have matching lengths.
     */
    class OrderStatusPagerAdapter extends FragmentPagerAdapter {

        public OrderStatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("orderStatus", OrderConstants.refundStatusCodes[position]);
            bundle.putString("shopId", shopId);
            bundle.putInt("role", role);
            bundle.putInt("orderType", orderType);
            AppointOrderListFragment appointOrderListFragment = new AppointOrderListFragment();
            appointOrderListFragment.setArguments(bundle);
            return appointOrderListFragment;
        }

        @Override
        public int getCount() {
            return OrderConstants.refundStatusNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return OrderConstants.refundStatusNames[position];
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Only the search bar registers this listener, so every click opens the search screen with
        // all the stored arguments.
        OrderSearchActivity.startOrderSearch(getActivity(), shopId, shopName, subbranchId, role, permission, customerId, orderType);
    }
}
