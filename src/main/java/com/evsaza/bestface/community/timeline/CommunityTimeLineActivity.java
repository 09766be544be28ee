/*
 * Shows two pages in a ViewPager, a timeline and the followed-users list, with a sliding tab strip
 * placed in the title bar as the switcher. The right title button opens the profile screen with
 * request code 101. When that screen returns RESULT_OK, a ShowFollowingTabRunnable is posted on
 * the pager to run 100 ms later.
 */
package com.evsaza.bestface.community.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.community.profile.CommunityProfileActivity;
import com.evsaza.bestface.view.PageSlidingTabStrip;

@Deprecated
public class CommunityTimeLineActivity extends BaseActivity {

    ViewPager viewPager;
    TimeLinePagerAdapter pagerAdapter;

    PageSlidingTabStrip tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_view_pager_only);
        initViews();
    }

    private void initViews() {

        setRightButtonImage(R.drawable.icon_nav_chat_info);
        setRightButtonListener(this);

        viewPager = (ViewPager) findViewById(R.id.pager_common);
        pagerAdapter = new TimeLinePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = new PageSlidingTabStrip(this);
        // The dimension is read as whole pixels and passed as the tab text size.
        tabLayout.setTextSize(getResources().getDimensionPixelOffset(R.dimen.common_font_sw320dp_of_16));
        // The background is set before the pager, since the tabs take it when they are made.
        tabLayout.setTabBackground(R.drawable.tab_indicator);
        tabLayout.setViewPager(viewPager);

        // The strip takes its own width and the title bar's full height, centred; the title text
        // is cleared so the tabs stand in its place.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setTitleText("");
        addTitleView(tabLayout, layoutParams);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.right_title_btn:
                // The null id and request code 101 are matched by the case in onActivityResult.
                CommunityProfileActivity.launch(this, (String)null, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 101:
                    // The runnable goes onto the pager's message queue and runs after 100 ms
                    // rather than inside this callback.
                    viewPager.postDelayed(new ShowFollowingTabRunnable(this), 100);
                    break;
            }
        }
    }

    /**
     * Position 0 gives a new TimeLineFragment and any other position a new
     * FollowCommunityListFragment; with a count of 2 only positions 0 and 1 occur.
     */
    static class TimeLinePagerAdapter extends FragmentStatePagerAdapter {

        public TimeLinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new TimeLineFragment() : new FollowCommunityListFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "动态" : "关注";
        }
    }

}
