/*
 * Hosts two child pages, recommendations and nearby people, in a ViewPager whose tab strip sits in
 * the activity's title bar rather than in this fragment's own layout. Because of that, the strip's
 * visibility is set by hand whenever the fragment is shown, hidden or resumed, and the hidden flag
 * is saved across recreation. When the page becomes visible, the title text is cleared and the
 * RecommendFragment, if one exists, is told to update the title bar. User state changes and
 * scroll-to-top requests go to whichever child fragments have been created.
 */
package com.evsaza.bestface.foundcache;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.MainPageActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.classificationAndNearBy.NearbyBossFragment;
import com.evsaza.bestface.fragment.BaseLoadingFragment;
import com.evsaza.bestface.view.PageSlidingTabStrip;

import java.util.List;

public class FoundFragment extends BaseLoadingFragment implements MainPageActivity.UserStateListener {

    private ViewPager viewPager;
    private PageSlidingTabStrip tabStrip;
    private BaseActivity activity;
    /**
     * Mirrors the last onHiddenChanged value and survives recreation under the savedHiddenState
     * key.
     */
    private boolean hidden;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            hidden = savedInstanceState.getBoolean("savedHiddenState", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("savedHiddenState", hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_found, container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;

        // Only showing needs extra work; when hiding, only the strip's visibility below changes.
        if (!hidden) {
            RecommendFragment recommendFragment = getRecommendFragment();
            notifyPageShown(recommendFragment);
            if (recommendFragment != null) {
                // The child is told directly that the page is shown again.
                recommendFragment.onHiddenChanged(hidden);
            }
        }
        updateTabVisibility();
    }

    /**
     * The strip sits in the activity's title bar, outside this fragment's view, so hiding the
     * fragment alone would leave it on screen.
     */
    private void updateTabVisibility() {
        if (isHidden()) {
            if (tabStrip != null) {
                tabStrip.setVisibility(View.INVISIBLE);
            }
        } else {
            if (tabStrip != null) {
                tabStrip.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initViews(View view) {
        // Assumes the host activity is a BaseActivity, since the cast fails for any other.
        activity = (BaseActivity) getActivity();
        activity.setTitleText("");

        viewPager = (ViewPager) view.findViewById(R.id.vp_new_found);
        viewPager.addOnPageChangeListener(new PageChangeTracker(this));

        viewPager.setAdapter(new FoundPagerAdapter(getChildFragmentManager()));
        // A limit of 2 keeps both pages alive while either one is shown.
        viewPager.setOffscreenPageLimit(2);

        tabStrip = new PageSlidingTabStrip(getContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The strip is placed centered in the activity's title area.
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
        tabStrip.setPaddingLeftAndRight(getResources().getDimensionPixelSize(R.dimen.common_sw320dp_of_15));
        tabStrip.setViewPager(viewPager);
    }

    public void notifyPageShown(RecommendFragment recommendFragment) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setTitleText("");
        if (recommendFragment != null) {
            recommendFragment.updateTitleBar();
        }
    }

    /**
     * Returns the first RecommendFragment among the child fragments, or null before the pager has
     * created it. A null list from getFragments is treated as empty.
     */
    public RecommendFragment getRecommendFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        RecommendFragment recommendFragment = null;
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof RecommendFragment) {
                recommendFragment = (RecommendFragment) fragment;
                break;
            }
        }
        return recommendFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment also resumes, and it must not take over the title bar then.
        if (!hidden) {
            notifyPageShown(getRecommendFragment());
        }
        updateTabVisibility();
    }

    @Override
    public void onUserState(int state) {
        // Only children that already exist and implement UserStateListener receive the state.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof MainPageActivity.UserStateListener) {
                ((MainPageActivity.UserStateListener) fragment).onUserState(state);
            }
        }
    }

    /**
     * Scrolls each created child to the top, reading the fragment list again on every pass.
     */
    public void refreshAll() {
        for (int i = 0; getChildFragmentManager().getFragments() != null && i < getChildFragmentManager().getFragments().size(); i++) {
            Fragment fragment = getChildFragmentManager().getFragments().get(i);
            if (fragment instanceof NearbyBossFragment) {
                ((NearbyBossFragment) fragment).scrollToTop();
            } else if (fragment instanceof RecommendFragment) {
                ((RecommendFragment) fragment).scrollToTop();
            }
        }
    }

    public void selectTab(int currentItem) {
        if (viewPager != null) {
            viewPager.setCurrentItem(currentItem, true);
        }
    }

    class FoundPagerAdapter extends FragmentPagerAdapter {

        public FoundPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the page is not already in the child
            // manager, so each page is created once per manager.
            return (position == 0 ? new RecommendFragment() : new NearbyBossFragment());
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (position == 0 ? "推 荐" : "附近的人");
        }
    }

}
