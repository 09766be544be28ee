/*
 * Shows face-value rankings on four pages (all, today, week, month). Each page is a
 * FaceValuesFragment told its period through a "tag" argument, and a RadioGroup acts as the tab
 * bar. The fragments list is filled before the adapter is set, and the adapter serves those same
 * instances by position. Two helpers map a page index to a radio id and back. Each change listener
 * detaches the other side's listener while it moves that side, so a tab tap and a swipe don't keep
 * setting each other. onCreate also sets the faceValuesOpened flag in AppState and wires the info
 * button and promotion banner.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.evsaza.bestface.fragment.FaceValuesFragment;
import com.evsaza.bestface.location2.AppState;
import com.evsaza.bestface.order.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class FaceValuesActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager viewPager;
    private RadioGroup radioGroup;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_face_values);
        setTitleTextById(R.string.face_values_title_text);
        AppState.getInstance().faceValuesOpened = true;
        setRightButtonImage(R.drawable.icon_nav_info);
        setRightButtonListener(this);
        viewPager = (ViewPager) findViewById(R.id.face_values_viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.face_values_radiogroup);
        addFragment("all");
        addFragment("today");
        addFragment("week");
        addFragment("month");
        viewPager.setAdapter(new FacePagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        // With four pages, a limit of 4 keeps all pages attached, so switching tabs doesn't
        // rebuild a fragment's views.
        viewPager.setOffscreenPageLimit(4);
        radioGroup.setOnCheckedChangeListener(this);
        // The listener is already set at this point, so checking the first radio also runs
        // onCheckedChanged and moves the pager to page 0.
        radioGroup.check(radioIdForPage(0));
        findViewById(R.id.face_values_promote).setOnClickListener(this);
        View promoteContainter = findViewById(R.id.face_values_promote_container);
        promoteContainter.setAlpha((float) 0.7);
    }

    /**
     * Call order sets the page index: all=0, today=1, week=2, month=3. This must match
     * radioIdForPage and pageForRadioId.
     */
    private void addFragment(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        FaceValuesFragment fragment = new FaceValuesFragment();
        fragment.setArguments(args);
        fragments.add(fragment);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_title_btn:
                WebViewActivity.open(this, "颜值排行说明", "http://m.company.example/app/yzrankexplain.html", false);
                break;
            case R.id.face_values_promote:
                ActivityLauncher.start(context, InviteCodeActivity.class);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //防止setcurrentItem的时候,切换ViewPager页面,radioGroup切换页面 循环调用;
        viewPager.setOnPageChangeListener(null);
        viewPager.setCurrentItem(pageForRadioId(checkedId));
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //防止setcurrentItem的时候,切换ViewPager页面,radioGroup切换页面 循环调用;
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.check(radioIdForPage(position));
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * An index outside 0 to 3 gives -1, and RadioGroup.check(-1) clears the selection.
     */
    private int radioIdForPage(int pageIndex) {
        return pageIndex == 0 ? R.id.face_values_all
                : pageIndex == 1 ? R.id.face_values_today
                : pageIndex == 2 ? R.id.face_values_week
                : pageIndex == 3 ? R.id.face_values_month : -1;
    }

    /**
     * Reverses radioIdForPage. An id that isn't one of the four tabs gives -1.
     */
    private int pageForRadioId(int radioId) {
        return radioId == R.id.face_values_all ? 0
                : radioId == R.id.face_values_today ? 1
                : radioId == R.id.face_values_week ? 2
                : radioId == R.id.face_values_month ? 3 : -1;
    }

    class FacePagerAdapter extends FragmentPagerAdapter {

        public FacePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for that position. FragmentPagerAdapter asks for it
            // only when the fragment manager doesn't already hold that page.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
