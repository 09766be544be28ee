/*
 * Hosts the community tab: a two-page ViewPager, timeline first and contacts second, whose tab
 * strip is placed in the host activity's title bar rather than in the fragment's own layout.
 * Because that title bar is shared with other tabs of MainPageActivity, refreshHeader and
 * updateTabStripVisibility redo it whenever the fragment resumes or its hidden state changes. It
 * also passes scroll-to-top and user-state events to whichever child pages the child fragment
 * manager currently holds.
 */
package com.evsaza.bestface.community;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.LPApplicationLike;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.classificationAndNearBy.ClassificationContactsFragment;
import com.evsaza.bestface.community.profile.MyCommunityActivity;
import com.evsaza.bestface.community.timeline.TimeLineFragment;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.recommendgoods.ui.BaseViewFragment;
import com.evsaza.bestface.support.FragmentUtils;
import com.evsaza.bestface.view.PageSlidingTabStrip;
import com.evsaza.businessadapter.stats.EventTracker;

import java.util.List;

public class CommunityFragment extends BaseViewFragment implements View.OnClickListener, MainPageActivity.UserStateListener {
    ViewPager pager;
    PageSlidingTabStrip tabStrip;
    CommunityPagerAdapter adapter;
    private BaseActivity activity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_community;
    }

    @Override
    public void initViews(@Nullable View view) {
        // Requires a BaseActivity host; the cast throws otherwise.
        activity = (BaseActivity) getActivity();
        activity.setTitleText("");
        pager = (ViewPager) view.findViewById(R.id.pager_community);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        adapter = new CommunityPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        tabStrip = new PageSlidingTabStrip(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The strip sits in the activity's title area, outside this fragment's views, so its
        // visibility is handled separately by updateTabStripVisibility.
        activity.addTitleView(tabStrip, params);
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
        tabStrip.setPaddingLeftAndRight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_15));// 标签的间距
        tabStrip.setViewPager(pager);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is only taken over while visible, so a hidden instance does not overwrite
        // another tab's title bar; the strip's visibility is synced either way.
        if (!isHidden()) {
            refreshHeader();
        }
        updateTabStripVisibility();
    }

    public void refreshHeader() {
        // Needs MainPageActivity here, unlike initViews; getActivity is null once detached, so
        // both branches guard it.
        MainPageActivity page = (MainPageActivity) getActivity();
        if (!isHidden()) {
            if (page != null) {
                page.setTitleText("");
                // The right title avatar is loaded from the user's getPinyin value as a resource
                // URL, and only when user info exists; its clicks reach this fragment's onClick.
                if (LPApplicationLike.getInstance().getUserInfo() != null) {
                    page.setRightNetworkImage(ServerConfig.toResourceUrl(LPApplicationLike.getInstance().getUserInfo().getPinyin()),
                            R.drawable.default_profile, getResources().getDimension(R.dimen.dp_750_32));
                }
                page.setRightNetworkImageListener(this);
                page.hideBackAndLeftTitle();
                page.hideLeftTitleLayout();
                page.hideRightTitle();
                page.hideLeftTitleLayout();
                page.setRightTitleListener(this);
            }
        } else {
            // When hidden, clears the right-side controls this fragment installed while visible.
            if (page != null) {
                page.setTitleText("");
                page.hideRightButton();
                page.hideRightTitle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the network image button is handled: it opens the user's own community page and
            // logs an event.
            case R.id.right_title_btn_network:
                MyCommunityActivity.start(getActivity());
                EventTracker.logEvent(getActivity(), "CommunityMine");
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshHeader();
        // Hands the hidden state to FragmentUtils for the child pages, then syncs the title-bar
        // strip.
        FragmentUtils.setChildrenHidden(this, hidden);
        updateTabStripVisibility();
    }

    private void updateTabStripVisibility() {
        if (isHidden()) {
            if (tabStrip != null) {
                // INVISIBLE keeps the strip's space in the title bar.
                tabStrip.setVisibility(View.INVISIBLE);
            }
        } else {
            if (tabStrip != null) {
                tabStrip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment. Every position other than 0 yields a new
     * contacts page.
     */
    private static class CommunityPagerAdapter extends FragmentStatePagerAdapter {

        public CommunityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new TimeLineFragment();
            }
            return new ClassificationContactsFragment();
        }

        @Override
        public int getCount() {
            // Must match the positions that getItem and getPageTitle tell apart.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "动 态" : "人 脉";
        }
    }

    public void refreshChildFragments() {
        // Only pages currently held by the child manager are reached; the list may be null, and
        // null entries fail both instanceof checks.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof TimeLineFragment) {
                    ((TimeLineFragment) fragment).scrollToTop();
                } else if (fragment instanceof ClassificationContactsFragment) {
                    ((ClassificationContactsFragment) fragment).scrollToTop();
                }
            }
        }
    }

    /**
     * Shows or hides the dot on the tab at index; does nothing before initViews has created the
     * strip.
     */
    public void setTabSelected(int index, boolean show) {
        if (tabStrip != null) {
            tabStrip.setDotVisible(index, show);
        }
    }

    @Override
    public void onUserState(int state) {
        // Forwards the state change to each held child page that listens for it.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof MainPageActivity.UserStateListener) {
                ((MainPageActivity.UserStateListener) fragment).onUserState(state);
            }
        }
    }
}
