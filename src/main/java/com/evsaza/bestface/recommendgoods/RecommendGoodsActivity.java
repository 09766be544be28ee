/*
 * Hosts two RecommendGoodsListFragment pages, goods and record, in a ViewPager kept in step with a
 * two-button RadioGroup; the right title button opens RecommendGoodsChooseActivity. Each control's
 * listener drives the other control, and while it does so the other control's listener is
 * detached, so a change does not echo back into the control that started it.
 */
package com.evsaza.bestface.recommendgoods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.ActivityLauncher;

import java.util.ArrayList;

/**
 * 推荐商品
 */
public class RecommendGoodsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {

    private RadioGroup sourceGroup;

    private ViewPager statusPager;

    /**
     * Index 0 holds the GOODS list and index 1 the RECORD list, matching the radio button mapping
     * in both listeners.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_recommend_goods);
        setTitleText((CharSequence) "推荐好货");
        setRightButtonImage(R.drawable.icon_nav_add);
        setRightButtonListener(this);
        // initViews runs first, so the initial check fires onCheckedChanged before statusPager has
        // an adapter.
        initViews();
        initPager();
    }


    private void initPager() {
        fragments.add(RecommendGoodsListFragment.newInstance(RecommendGoodsListFragment.GoodsListType.GOODS));
        fragments.add(RecommendGoodsListFragment.newInstance(RecommendGoodsListFragment.GoodsListType.RECORD));
        statusPager.setAdapter(new RecommendPagerAdapter(getSupportFragmentManager()));
        statusPager.setCurrentItem(0, true);
        // With a limit equal to the page count, both fragments stay alive while the user switches
        // pages.
        statusPager.setOffscreenPageLimit(fragments.size());
        statusPager.setOnPageChangeListener(this);
    }

    private void initViews() {
        sourceGroup = (RadioGroup) findViewById(R.id.radioRecommendSource);
        statusPager = (ViewPager) findViewById(R.id.recommendStatusViewPager);
        sourceGroup.setOnCheckedChangeListener(this);
        sourceGroup.check(R.id.radioRecommendGoods);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int position) {
        // The listener is detached around check so the change does not call back into
        // onCheckedChanged and setCurrentItem.
        sourceGroup.setOnCheckedChangeListener(null);
        sourceGroup.check(position == 0 ? R.id.radioRecommendGoods : R.id.radioRecommendRecord);
        sourceGroup.setOnCheckedChangeListener(this);
    }


    class RecommendPagerAdapter extends FragmentPagerAdapter {

        public RecommendPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the instances built in initPager; FragmentPagerAdapter asks for one only
            // when no fragment for that position is already attached.
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        statusPager.setOnPageChangeListener(null);
        // Any checked id other than the goods button selects page 1.
        statusPager.setCurrentItem((checkedId == R.id.radioRecommendGoods ? 0 : 1), true);
        statusPager.setOnPageChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.right_title_btn) {
            ActivityLauncher.start(context, RecommendGoodsChooseActivity.class);
        }
    }

}
