/*
 * Profile page for one community account, opened through start with a userId extra. onCreate asks
 * for a translucent status bar and inflates the layout. initViews then wires the views, the
 * scroll-driven title fade and the tab strips, and initData builds the four-page timeline pager
 * and asks ProfilePresenter for the profile, which comes back through the ProfileView callbacks.
 * Pull-to-refresh reloads the visible TimelineFragment and the profile, and each fragment calls
 * isAppInForeground when its load ends to stop the spinner. Sharing uses the first entry of page
 * 0; onDestroy cancels the navigation request and asks the presenter to cache the profile.
 */
package com.evsaza.bestface.community.offial;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.evsaza.net.HttpClient;
import com.evsaza.bestface.FundmentalActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.adapter.ShareGridAdapter;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.CircleFeed;
import com.evsaza.bestface.model.GlobalSettings;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.view.PageSlidingTabStrip;
import com.evsaza.bestface.view.ShualianNaviView;
import com.evsaza.bestface.view.WrapContentHeightViewPager;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 刷脸官方
 */
public class ShualianCommunityProfileActivity extends FundmentalActivity
        implements PullRefreshLayout.OnRefreshListener, ProfilePresenter.ProfileView {

    /**
     * The userId extra is read back in initData and handed to ProfilePresenter.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ShualianCommunityProfileActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    String userId;
    ProfilePresenter presenter;

    @Bind(R.id.statusBarContainer)
    View mStatusBarContainer;
    @Bind(R.id.scrollView_shualian_community)
    NestedScrollView mScrollView;
    @Bind(R.id.tab_shualian_community)
    PageSlidingTabStrip mTab;
    @Bind(R.id.pager_shualian_community)
    WrapContentHeightViewPager mViewPager;
    @Bind(R.id.layout_title_shualian_community)
    View mTitleBarLayout;
    @Bind(R.id.divider_top_shualian_community)
    View mTopDivider;
    @Bind(R.id.back_shualian_community_profile)
    ImageView mBackView;
    @Bind(R.id.img_profile_community)
    LPNetworkRoundedImageView mProfile;
    @Bind(R.id.layout_profile_community_page)
    View mProfileTopLayout;
    @Bind(R.id.pullLayout_shualian_community)
    PullRefreshLayout mPullLayout;
    @Bind(R.id.tv_focus_shualian_community)
    TextView mFocusView;
    @Bind(R.id.tab_float_shualian_community_)
    PageSlidingTabStrip mFloatTab;
    @Bind(R.id.layout_float_shualian_community_profile)
    View mFloatLayout;
    @Bind(R.id.title_shualian_community_profile)
    TextView mTitleView;
    @Bind(R.id.shualianNaviView)
    ShualianNaviView shualianNaviView;
    @Bind(R.id.tv_username_shualian_community_profile)
    TextView mUsernameView;

    /**
     * Result of setTranslucentStatus in onCreate; when true, initViews sizes the spacer view to
     * the status bar height and pushes mFloatLayout down by the same amount.
     */
    boolean statusBarTranslucent;
    boolean statusBarDark;
    int statusBarHeight;
    int textBlackColor;
    /**
     * Latest navigation request, kept so loadNavigation and onDestroy can cancel it.
     */
    com.android.volley.Request<?> navigationRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarTranslucent = StatusBarUtil.setTranslucentStatus(getWindow(), true);
        setContentView(R.layout.page_shualian_community);
        // initViews must run before initData, because the ButterKnife binding there fills
        // mViewPager and the tab strips that initData uses.
        initViews();
        initData();
    }

    /**
     * Supplies four TimelineFragments, one per tab. Each gets its position, which becomes both its
     * list tag and the key findFragment matches on. Because this adapter type can destroy and
     * recreate fragments, the activity looks them up instead of holding references.
     */
    private static class ProfilePagerAdapter extends FragmentStatePagerAdapter {

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TimelineFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 3 fall through to an empty title.
            String title = "";
            switch (position) {
            case 0:
                title = "动态";
                break;
            case 1:
                title = "今日刷脸";
                break;
            case 2:
                title = "功能发布";
                break;
            case 3:
                title = "应用场景";
                break;
            }
            return title;
        }
    }

    private void initViews() {
        ButterKnife.bind(this);
        // Summed pixel size of four dimension resources; the global layout listener subtracts the
        // title bar height from it to get the scroll offset where the fade begins.
        scaleRatio = AppUtils.sumDimensionPixelSize(this, new int[]{
                R.dimen.dp_750_520, R.dimen.dp_750_130, R.dimen.dp_750_24,
                R.dimen.dp_750_88
        });
        // Shows the navigation data held in global settings at once; loadNavigation then requests
        // the navigation list from the server.
        shualianNaviView.setData(GlobalSettings.getGlobalSettings().getShuaLianOfficialNaviJSON());
        loadNavigation();
        scaleRatio = AppUtils.sumDimensionPixelSize(this, new int[]{
                R.dimen.dp_750_520, R.dimen.dp_750_130, R.dimen.dp_750_24,
                R.dimen.dp_750_88
        });

        textBlackColor = getResources().getColor(R.color.text_black);

        mStatusBarContainer.setBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.title_bar_color)));
        mTitleBarLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bar_color)));

        if (statusBarTranslucent) {
            // The spacer takes exactly the status bar height, and mFloatLayout's existing top
            // margin grows by the same amount so the layout starts below the status bar area.
            statusBarHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusBarContainer
                    .getLayoutParams();
            layoutParams.height = statusBarHeight;
            mStatusBarContainer.setLayoutParams(layoutParams);
            mStatusBarContainer.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFloatLayout.getLayoutParams();
            params.topMargin += statusBarHeight;
            mFloatLayout.setLayoutParams(params);
        }

        mPullLayout.setRefreshDrawable(new com.baoyz.widget.MaterialDrawable(this, mPullLayout));
        mPullLayout.setOnRefreshListener(this);

        // Title bar, divider and spacer start fully transparent; the scroll listener below raises
        // their alpha as the page scrolls.
        mTitleBarLayout.getBackground().setAlpha(0);
        mTopDivider.setAlpha(0f);
        mStatusBarContainer.setAlpha(0f);

        // With four pages and a limit of 3, all four pages are created together and none is
        // dropped, so findFragment can find any of them.
        mViewPager.setOffscreenPageLimit(3);
        styleTabStrip(mTab);
        styleTabStrip(mFloatTab);

        mTitleBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed on its first call so the values below are computed once, from the first
                // measured title bar height.
                mTitleBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int titleHeight = mTitleBarLayout.getMeasuredHeight();
                if (titleHeight > 0) {
                    // Integer division: a 100 px title bar gives 255 / 100 = 2, so each pixel
                    // scrolled past the threshold adds 2 to the alpha. A zero height is skipped to
                    // avoid dividing by zero.
                    titleAlphaOffset = 255 / titleHeight;
                }
                // Scroll offset where the fade starts, e.g. a header sum of 800 px minus a 100 px
                // title bar gives 700.
                scrollThreshold = (int) scaleRatio - titleHeight;
            }
        });

        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Example with threshold 700 and factor 2: scrollY 750 gives (750 - 700) * 2 =
                // 100. From 128 px past the threshold the value clamps to 255, and anything below
                // the threshold clamps to 0.
                int alpha = Math.max(0, Math.min(255, (mScrollView.getScrollY() - scrollThreshold) * titleAlphaOffset));
                mTitleBarLayout.getBackground().setAlpha(alpha);
                mTopDivider.setAlpha(alpha / 255f);
                mStatusBarContainer.setAlpha(alpha / 255f);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TimelineFragment fragment = null;
                fragment = findFragment(position);
                if (fragment != null) {
                    // Nested scrolling is off while the newly selected page may start loading
                    // more, and a posted runnable turns it back on after the current message has
                    // been handled.
                    mScrollView.setNestedScrollingEnabled(false);
                    fragment.loadIfVisible();
                    mScrollView.post(new Runnable() {
                        public void run() {
                            mScrollView.setNestedScrollingEnabled(true);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called from onResume, so the dark-mode setting is applied again each time the page comes
     * back to the front.
     */
    final void applyStatusBarStyle() {
        StatusBarUtil.setStatusBarDarkMode(getWindow(), statusBarDark);

    }

    /**
     * Set once by the title bar layout listener and read on every scroll change. Both stay 0 until
     * that listener runs, so scrolling before then leaves the alpha at 0.
     */
    int scrollThreshold;
    int titleAlphaOffset;

    /**
     * Float pixel sum from sumDimensionPixelSize; it is truncated to int when the threshold is
     * computed.
     */
    float scaleRatio;

    private void initData() {
        userId = getIntent().getStringExtra("userId");

        mViewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        mTab.setViewPager(mViewPager);
        mFloatTab.setViewPager(mViewPager);

        // The presenter reports back through the ProfileView methods below, such as showProfile
        // and setFocused.
        presenter = new ProfilePresenter(this, userId);

        presenter.loadDetail();
    }

    private void loadNavigation() {
        // An earlier request that has not satisfied isCanceled() gets cancel() before the field is replaced, so
        // at most one navigation request stays tracked.
        if (navigationRequest != null && !navigationRequest.isCanceled()) {
            navigationRequest.cancel();
        }
        String url = ServerConfig.toApiUrl("/ass/fancy/getCommunityNavigationList.json");
        NaviDataCallback callback = new NaviDataCallback(this, this.context);
        navigationRequest = HttpClient.request(url, new JSONObject(), callback, true, false, true);
    }
    /**
     * Applied to both tab strips so they look the same: tabs stretch to fill the width, there is
     * no underline, dividers are transparent, and the indicator and selected text use the main
     * color.
     */
    private void styleTabStrip(PageSlidingTabStrip tabStrip) {
        tabStrip.setShouldExpand(true);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_2));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.unit_color_main));
        tabStrip.setDividerColorResource(android.R.color.transparent);
        tabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.common_font_sw320dp_of_13));
        tabStrip.setNormalTextColor(getResources().getColor(R.color.unit_text_tv_title_3));
        tabStrip.setSelectTextColor(getResources().getColor(R.color.unit_color_main));
        tabStrip.setPaddingLeftAndRight(getResources().getDimensionPixelSize(R.dimen.dp_750_24));
    }

    /**
     * Called by TimelineFragment after each load success or error to stop the pull-to-refresh
     * spinner.
     */
    public void isAppInForeground() {
        mPullLayout.setRefreshing(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyStatusBarStyle();
    }

    @Override
    public void onRefresh() {
        // Only the page on screen reloads from its first page, along with the profile; other tabs
        // keep their data.
        TimelineFragment fragment = findFragment(mViewPager.getCurrentItem());
        if (fragment != null) fragment.refresh();
        presenter.loadDetail();
    }

    TimelineFragment findFragment(int position) {
        // Scans every fragment the support manager holds and matches the position each
        // TimelineFragment read from its arguments. Null entries fail instanceof and are skipped.
        // Returns null when that page does not exist, so every caller checks for null.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof TimelineFragment) {
                TimelineFragment fragment = (TimelineFragment) fragments.get(i);
                if (fragment != null && fragment.position == position)
                    return fragment;
            }
        }
        return null;
    }

    @OnClick(R.id.tv_share_shualian__community)
    public void share() {
        // The share text comes from the first entry of the page at position 0; when that fragment
        // is absent nothing is shared.
        TimelineFragment fragment = findFragment(0);
        if (fragment != null) {
            shareCommunity(fragment.getFirstItem());
        }
    }

    private void shareCommunity(CircleFeed item) {
        final ArrayList<ShareGridAdapter.ShareItem> shareItemList = new ArrayList<>();
        shareItemList.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.weixin_friends),
                R.drawable.share_to_wechat_friends));
        shareItemList.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.friends_circle),
                R.drawable.share_to_wechat_friends_circle));
        shareItemList.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.bestface_friends),
                R.drawable.share_to_shualian_friends));
        shareItemList.add(new ShareGridAdapter.ShareItem(getResources().getString(R.string.copy_linkurl),
                R.drawable.share_for_copy_link));

        ShareGridAdapter shareGridAdapter = new ShareGridAdapter(shareItemList);
        ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 2);

        String shareBigTitle = presenter.getName() + "的社群主页";
        // This fixed text is kept when there is no item or its content is empty.
        String shareContent = "关注我的社群，我的生意全在这里";
        if (item != null && !TextUtils.isEmpty(item.getContent()))
            shareContent = item.getContent();
        String targetUrl = ServerConfig.toResourceUrl(presenter.getDisplayName());
        String imgUrl = presenter.getAvatarUrl();

        // Without an avatar URL the sheet is never shown, so the share button does nothing.
        if (!TextUtils.isEmpty(imgUrl)) {
            // The four share targets fill one row of four columns, and a tap goes to
            // ShareDialogItemListener with the image, title, text and link.
            builder.setAdapter(shareGridAdapter)
                    .setColumnCount(4)
                    .setTitle("分享到")
                    .setCancelText(R.string.btn_cancel)
                    .setListener(new ShareDialogItemListener(this, imgUrl, shareBigTitle, shareContent, targetUrl));
            builder.build().show();
        }
    }

    @OnClick(R.id.tv_focus_shualian_community)
    public void makeFucos() {
        presenter.toggleFocus();
    }

    @OnClick(R.id.back_shualian_community_profile)
    public void back() {
        finish();
    }

    @Override
    public void showProfile(String name, boolean hasFollowed, int overCount, int followerCount, String logo) {
        mProfile.setDefaultDrawableRes(R.drawable.default_profile);
        mProfile.setDontLoadSameUrl(true);
        mProfile.setImageUrl(ServerConfig.toResourceUrl(logo));
        // Followed state is shown by the label and a dimmed 0.6 alpha; setFocused applies the same
        // rule after a toggle.
        mFocusView.setText(hasFollowed ? "已关注" : "关注");
        mFocusView.setAlpha(hasFollowed ? 0.6f : 1f);

        mUsernameView.setText(name);
        mTitleView.setText(name);
    }

    @Override
    public void showDialog(String msg) {
        // An empty message falls back to a fixed text about the 2000-community follow limit.
        new DialogUtils.DialogBuilder(this).
                setContent(TextUtils.isEmpty(msg) ? "你只能关注2000个社群" : msg).
                setRightText("知道了").build().show();
    }

    @Override
    public void setFocused(boolean focused, int followerCount) {
        mFocusView.setText(focused ? "已关注" : "关注");
        mFocusView.setAlpha(focused ? 0.6f : 1f);
    }

    @Override
    public Context reportAppStart() {
        return this;
    }

    @Override
    public void showToast(String s) {
        showToastText(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same check as loadNavigation, so a request still tracked at teardown gets cancel() instead of
        // outliving the activity.
        if (navigationRequest != null && !navigationRequest.isCanceled()) {
            navigationRequest.cancel();
        }
        this.mTitleBarLayout.getBackground().setAlpha(255);
        this.mStatusBarContainer.getBackground().setAlpha(255);
        presenter.cacheProfile();
    }
}
