/*
 * Shows three BalanceFragment pages in a ViewPager, kept in step with a RadioGroup of tabs.
 * Selecting a page checks its tab, and checking a tab moves the pager to its page, through two
 * mapping helpers that must stay inverse to each other. The pager adapter receives this activity
 * together with the support fragment manager.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.evsaza.bestface.fragment.BalanceFragment;

import java.util.ArrayList;

public class ShopBalanceActivity extends BaseActivity implements OnPageChangeListener, OnCheckedChangeListener {

  private RadioGroup tabGroup;
  private ViewPager pager;

  /**
   * Pages are built in pager order with the arguments 0, 2 and 1; the page indexes must match the
   * tab mapping below.
   */
  ArrayList<Fragment> fragments = new ArrayList<Fragment>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_balance);
    setTitleText(R.string.shop_balance);

    tabGroup = (RadioGroup) findViewById(R.id.rgrp_tab);
    pager = (ViewPager) findViewById(R.id.vpgr_balance);

    fragments.add(new BalanceFragment(0));
    fragments.add(new BalanceFragment(2));
    fragments.add(new BalanceFragment(1));

    pager.setAdapter(new ShopBalancePagerAdapter(this, getSupportFragmentManager()));
    pager.setOnPageChangeListener(this);
    tabGroup.setOnCheckedChangeListener(this);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int index) {
    // The tab check calls onCheckedChanged, which asks for the page already shown.
    // RadioGroup.check on an already checked id does nothing, so the two listeners stop after one
    // round.
    tabGroup.check(pageToTabId(index));
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    pager.setCurrentItem(tabIdToPage(checkedId));
  }

  /**
   * Maps in, out and un to pages 0, 1 and 2; any other id falls back to page 0.
   */
  private int tabIdToPage(int tabId) {
    int page = 0;
    switch (tabId) {
      case R.id.rbn_shop_in:
        page = 0;
        break;
      case R.id.rbn_shop_out:
        page = 1;
        break;
      case R.id.rbn_shop_un:
        page = 2;
        break;
    }
    return page;
  }

  /**
   * Inverse of tabIdToPage; a page outside 0 to 2 yields 0.
   */
  private int pageToTabId(int page) {
    int id = 0;
    switch (page) {
      case 0:
        id = R.id.rbn_shop_in;
        break;
      case 1:
        id = R.id.rbn_shop_out;
        break;
      case 2:
        id = R.id.rbn_shop_un;
        break;
    }
    return id;
  }
}
