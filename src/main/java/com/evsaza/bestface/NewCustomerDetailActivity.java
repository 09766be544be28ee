/*
 * Shows one customer's details for a shop: a header with name, source, avatar and three figures,
 * above a two-page pager holding a related-info fragment and an order fragment. start packs
 * customerId, shopType and shopNo into a bundle, and onCreate reads them back, binds the views,
 * installs the pager adapter and styles two tab strips on the same pager. Pull-to-refresh and
 * reload both run refreshFragments, which asks each fragment to load again; the header is filled
 * when showCustomer receives a DetailEntity. Scrolling reveals a floating copy of the tabs past a
 * pixel threshold and, on the order page, notifies a bottom listener.
 */
package com.evsaza.bestface;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.bestface.fragment.CustomerOrderFragment;
import com.evsaza.bestface.fragment.CustomerRelevantFragment;
import com.evsaza.bestface.model.DetailEntity;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.view.PageSlidingTabStrip;
import com.evsaza.bestface.view.WrapContentHeightViewPager;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;

/**
 * 商家的客户详情页面
 */
public class NewCustomerDetailActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener, PullRefreshLayout.OnRefreshListener {

    /**
     * The view binder assigns these fields directly, so they must not be private, and they stay
     * null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.pageSliding_customer)
    PageSlidingTabStrip mTab;
    @Bind(R.id.viewpager_customer)
    WrapContentHeightViewPager mViewPager;
    @Bind(R.id.scrollView_custoemr_detail)
    NestedScrollView mScrollView;
    @Bind(R.id.refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @Bind(R.id.lpn_customer_image)
    LPNetworkRoundedImageView mImgCustomer;
    @Bind(R.id.textName)
    TextView mTextName;
    @Bind(R.id.textClientSource)
    TextView mTextClientSource;
    @Bind(R.id.tv_sum_money)
    TextView mTextSumMoney;
    @Bind(R.id.textTotalPrice)
    TextView mTextTotalPrice;
    @Bind(R.id.textOrderCount)
    TextView mTextOrderCount;
    @Bind(R.id.textUnfinishedList)
    TextView mTextUnSuccessCount;
    /**
     * This strip is styled and attached to the same pager as mTab, but it is visible only while
     * scrollY exceeds scrollThreshold.
     */
    @Bind(R.id.tab_customer_float)
    PageSlidingTabStrip mFloatTab;

    /**
     * These three values come from the launching intent and are handed to each fragment when the
     * adapter first creates it.
     */
    private long customerId;
    private int shopType;
    private String shopNo;
    /**
     * The listener is called only when the scroll view cannot scroll further down and the pager is
     * on page 1, the order page.
     */
    private OnBottomReachedListener bottomListener;
    /**
     * This is a pixel sum of three dimension resources, computed in initIntentData and compared
     * against scrollY on every scroll.
     */
    private float scrollThreshold;
    /**
     * getItem creates these fragments lazily and keeps them here, so refreshFragments reaches the
     * same instances the pager shows.
     */
    private CustomerRelevantFragment relevantFragment;
    private CustomerOrderFragment orderFragment;
    /**
     * The length of this array sets the page count to two, and its index order matches getItem:
     * index 0 is the relevant page and index 1 the order page.
     */
    private String[] tabTitles = new String[]{"客户相关", "订单详情"};

    /**
     * These bundle keys must match the ones read in initIntentData.
     */
    public static void start(Context context, long customerId, int shopType, String shopNo) {
        Bundle bundle = new Bundle();
        bundle.putLong("customerId", customerId);
        bundle.putInt("shopType", shopType);
        bundle.putString("shopNo", shopNo);
        ActivityLauncher.start(context, NewCustomerDetailActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent data must be read before the adapter can create fragments, and before the
        // shopType check further down.
        initIntentData();
        setTitleText("客户详情");
        setContentView(R.layout.page_customer_detail_new);
        // Binding must come before any use of the annotated fields that follow.
        ButterKnife.bind(this);
        mViewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either one.
        mViewPager.setOffscreenPageLimit(2);

        styleTabStrip(mTab);
        styleTabStrip(mFloatTab);

        mRefreshLayout.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(context, mRefreshLayout));
        mRefreshLayout.setOnRefreshListener(this);
        mScrollView.setOnScrollChangeListener(this);
        mImgCustomer.setDefaultDrawableRes(R.drawable.default_profile);
        // For any shopType other than 1, the sum-money label is replaced; type 1 keeps the text
        // from the layout.
        if (shopType != 1)
            mTextSumMoney.setText("可获总佣金(元)");
        // The loading state stays until showCustomer either hides it or replaces it with an error
        // message.
        showLoading();
    }

    /**
     * Text size uses getDimensionPixelOffset, which truncates, while the other sizes use
     * getDimensionPixelSize, which rounds. Linking the strip to mViewPager makes both strips
     * switch the same pager.
     */
    private void styleTabStrip(PageSlidingTabStrip tab) {
        tab.setShouldExpand(true);
        tab.setUnderlineHeight(0);
        tab.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.dp_750_2));
        tab.setIndicatorColor(getResources().getColor(R.color.unit_color_main));
        tab.setDividerColorResource(android.R.color.transparent);
        tab.setTextSize(getResources().getDimensionPixelOffset(R.dimen.sp_750_26));
        tab.setNormalTextColor(getResources().getColor(R.color.unit_color_tv_main));
        tab.setSelectTextColor(getResources().getColor(R.color.unit_color_main));
        tab.setPaddingLeftAndRight(getResources().getDimensionPixelSize(R.dimen.dp_750_100));
        tab.setViewPager(mViewPager);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        customerId = intent.getLongExtra("customerId", 0);
        shopType = intent.getIntExtra("shopType", 0);
        shopNo = intent.getStringExtra("shopNo");
        // For example, if dp_750_184 resolves to 184 px and dp_750_24 to 24 px, the threshold is
        // 184 + 184 + 24 = 392 px.
        scrollThreshold = sumDimensionPixels(this, R.dimen.dp_750_184, R.dimen.dp_750_184, R.dimen.dp_750_24);
    }

    @Override
    public void onRefresh() {
        refreshFragments();
    }

    /**
     * This field initializer runs at construction, before onCreate, and the listener is only
     * attached to the pager in onCreate.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new NewCustomerPageChangeListener(this);

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // canScrollVertically with a positive value checks downward scrolling, so false means the
        // bottom has been reached. With a threshold of 392, a scrollY of 400 shows the floating
        // tabs, while 392 exactly hides them because the comparison is strict.
        if (bottomListener != null) {
            if (!v.canScrollVertically(5) && mViewPager.getCurrentItem() == 1)
                bottomListener.onBottomReached();
        }
        if (scrollY > scrollThreshold) {
            mFloatTab.setVisibility(View.VISIBLE);
        } else {
            mFloatTab.setVisibility(View.GONE);
        }
    }

    private void refreshFragments() {
        // Calling getItem directly returns the cached fragments, creating them if needed, so each
        // page in range is dispatched to its own load call: loadDetail for the relevant fragment
        // and loadData(true, false) for the order fragment.
        DetailPagerAdapter adapter = (DetailPagerAdapter) mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                if (adapter.getItem(i) instanceof CustomerRelevantFragment) {
                    relevantFragment.loadDetail();
                } else if (adapter.getItem(i) instanceof CustomerOrderFragment)
                    orderFragment.loadData(true, false);
            }
        }
    }

    public void setBottomListener(OnBottomReachedListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    /**
     * 显示基本用户信息 有客户来源显示
     */
    public void showCustomer(DetailEntity detail) {
        // A null detail stops the refresh spinner and shows the network error string. A non-null
        // detail fills the header and hides the loading state.
        if (detail != null) {
            mTextName.setText(detail.getName());
            // The source line is hidden when the note is empty, so text from a previous load does
            // not stay on screen after a refresh.
            if (!TextUtils.isEmpty(detail.getNote())) {
                mTextClientSource.setText("客户来源: " + detail.getNote());
                mTextClientSource.setVisibility(View.VISIBLE);
            } else {
                mTextClientSource.setVisibility(View.GONE);
            }
            mImgCustomer.setImageUrl(detail.getAvatar());
            mTextTotalPrice.setText(detail.getContent());
            // The concatenation turns the value into a String before it is displayed.
            mTextOrderCount.setText(detail.getStatus() + "");
            mTextUnSuccessCount.setText(detail.getCount() + "");
            mRefreshLayout.setRefreshing(false);
            hideLoading();
        } else {
            mRefreshLayout.setRefreshing(false);
            showError(getResources().getString(R.string.network_error));
        }
    }

    /**
     * Reload follows the same path as pull-to-refresh once the base class has done its own reload
     * step.
     */
    @Override
    public void onReload() {
        super.onReload();
        refreshFragments();
    }

    public void showError(String error) {
        // The error text is shown through the loading-message area rather than as a toast.
        showLoadingMessage(error);
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    /**
     * The adapter reads the activity's fragment fields, so the pager and refreshFragments share
     * one instance per page.
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the relevant fragment and any other position gives the order
            // fragment; with getCount at 2, only position 1 reaches the else branch.
            if (position == 0) {
                if (relevantFragment == null)
                    relevantFragment = CustomerRelevantFragment.newInstance(customerId, shopType, shopNo);
                return relevantFragment;
            } else {
                if (orderFragment == null)
                    orderFragment = CustomerOrderFragment.newInstance(customerId, shopType, shopNo);
                return orderFragment;
            }
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be 0 or 1, or the array index fails.
            return tabTitles[position];
        }
    }

    /**
     * Each resource is added as its rounded pixel size; with no resources passed, the sum is 0.
     */
    public static int sumDimensionPixels(Context context, int... dimenRes) {
        Resources res = context.getResources();
        int sum = 0;
        for (int dimen : dimenRes) {
            sum += res.getDimensionPixelSize(dimen);
        }
        return sum;
    }

}
