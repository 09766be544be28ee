/*
 * Changes the sort order of the ranking page currently shown in the view pager. It empties that
 * page's list, sets orderBy from the menu index and requests the first 20 rows again. Index 0 sets
 * orderBy 1 with the order_pay_money title, and index 1 sets orderBy 2 with the order_number
 * title. Any other index keeps the current orderBy but still reloads.
 */
package com.evsaza.bestface;

import android.support.v4.app.Fragment;

import com.evsaza.bestface.fragment.RankingFragment;
import com.evsaza.bestface.view.DropMenu;

import java.util.List;

class SaleSortSelectListener implements DropMenu.MenuItemSelectedListener {

    final ChildShopSaleListActivity activity;

    SaleSortSelectListener(ChildShopSaleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        RankingFragment currentFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof RankingFragment) {
                RankingFragment rankingFragment = (RankingFragment) fragment;
                // Example: on pager page 0 the fragment with timeChoose 1 is chosen; if several
                // match, the last one in the manager's list wins.
                if (rankingFragment.timeChoose == (activity.viewPager.getCurrentItem() + 1)) {
                    currentFragment = (RankingFragment) fragment;
                }
            }
        }
        currentFragment.rankingList.clear();
        // Resetting the adapter after clearing redraws the list empty before the reload.
        currentFragment.listLayout.setAdapter(currentFragment.adapter);
        if (index == 0) {
            activity.showRightTitleText(R.string.order_pay_money);
            currentFragment.orderBy = 1;
        } else if (index == 1) {
            activity.showRightTitleText(R.string.order_number);
            currentFragment.orderBy = 2;
        }
        currentFragment.listLayout.setRefreshing(false);
        currentFragment.requestList(0, 20, true, true);
    }

}
