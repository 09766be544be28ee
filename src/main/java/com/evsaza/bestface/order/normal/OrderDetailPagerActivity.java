/*
 * Shows order details as swipeable pages, one fragment per order id held in this activity's own
 * OrderRequestManager. Launch extras supply the first id list, the start page and the request
 * parameters. The manager adds ids as detail responses name neighbouring orders and removes ids
 * after actions. As the manager's listener, the activity refreshes the adapter in onDataChanged
 * and onOrderRemoved, picks a page, then calls refresh and notifyChanged so registered observers
 * are told. onDestroy releases the manager.
 */
package com.evsaza.bestface.order.normal;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evsaza.bestface.BaseActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.order.cache.OrderRequestManager;
import com.evsaza.bestface.order.ActivityLauncher;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.PrefsStore;
import com.evsaza.bestface.view.SwipeFadeViewPager;
import com.evsaza.bestface.view.ptr.PtrJazzyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evsaza.utils.device.DeviceInfo;
import com.evsaza.utils.Logger;

import java.util.ArrayList;

/**
 * 订单详情viewPager页, 订单详情数据由{@link OrderRequestManager}缓存
 */
public class OrderDetailPagerActivity extends BaseActivity implements
        OrderRequestManager.OrderRepositoryListener {

    private int orderStatus;
    private int orderListPosition;
    private int orderType;
    private int role;
    private String shopNo;
    private String searchKey;
    /**
     * Stays true when no extras arrive; when false, the pager neither links neighbours nor shows
     * the tip dialog.
     */
    private boolean isAbleScroll = true;
    private OrderPagerAdapter pagerAdapter;
    /**
     * Created per activity instance, so each pager screen has its own cache and request records.
     */
    private OrderRequestManager repository = new OrderRequestManager();

    PtrJazzyViewPager pager;
    SwipeFadeViewPager innerPager;

    public static void startPager(Activity context, int orderStatus, int orderListPosition, ArrayList<String> orderIdGroup, int orderType, int role, String shopNo, String search) {
        startPagerWithScroll(context, orderStatus, orderListPosition, orderIdGroup, orderType, role, shopNo, search, true);
    }

    /**
     * startPager calls this with scrolling on. The extras keys must match those read in onCreate,
     * and request code 1 lets the caller receive the result that delivery sets on this activity.
     */
    public static void startPagerWithScroll(Activity context, int orderStatus, int orderListPosition, ArrayList<String> orderIdGroup, int orderType, int role, String shopNo, String search, boolean isAbleScroll) {
        Bundle extras = new Bundle();

        extras.putInt("orderStatus", orderStatus);
        extras.putInt("orderListPosition", orderListPosition);
        extras.putStringArrayList("orderIdGroup", orderIdGroup);
        extras.putInt("orderType", orderType);
        extras.putInt("role", role);
        extras.putString("shopNo", shopNo);
        extras.putString("search", search);
        extras.putBoolean("isAbleScroll", isAbleScroll);

        ActivityLauncher.startForResult(context, OrderDetailPagerActivity.class, extras, 1);
    }

    /**
     * 只显示单个订单且不可滑动切换
     */
    public static void startForSingleOrder(Activity context, String orderId,
                                           int orderType, int role, String shopNo) {
        ArrayList<String> orderIdGroup = new ArrayList<String>();
        orderIdGroup.add(orderId);
        // Starts at status 0 and list position 0, with an empty search and scrolling off.
        startPagerWithScroll(context, 0, 0, orderIdGroup, orderType, role, shopNo, "", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_order_detail_pager);

        setTitleTextById(R.string.title_order_detail);

        pager = (PtrJazzyViewPager) findViewById(R.id.pager_order_detail);
        // Pulling from the end only shows a fixed end-of-list label; PagerRefreshListener receives
        // the refresh event.
        pager.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pager.getLoadingLayoutProxy().setLoadingDrawable(null);
        pager.getLoadingLayoutProxy().setPullLabel("没有更多订单啦");
        pager.getLoadingLayoutProxy().setRefreshingLabel("没有更多订单啦");
        pager.getLoadingLayoutProxy().setReleaseLabel("没有更多订单啦");

        innerPager = (SwipeFadeViewPager) pager.getRefreshableView();
        repository.setListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            ArrayList<String> orderIdGroup = extras
                    .getStringArrayList("orderIdGroup");
            orderType = extras.getInt("orderType");
            role = extras.getInt("role");
            shopNo = extras.getString("shopNo");
            orderStatus = extras.getInt("orderStatus");
            orderListPosition = extras.getInt("orderListPosition");
            searchKey = extras.getString("search");
            isAbleScroll = extras.getBoolean("isAbleScroll");
            // addIds drops duplicates and ids that AppUtils.isZero flags, so the page count can be
            // lower than the size of the list passed in.
            repository.addIds(orderIdGroup);
            // Neighbour linking follows isAbleScroll, so in single-order mode the list never
            // grows.
            repository.setLinkNeighbors(isAbleScroll);
        }
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        innerPager.setMinScaleFactor(0.9f);
        innerPager.setAdapter(pagerAdapter);
        innerPager.setCurrentItem(orderListPosition);
        innerPager.setOffscreenPageLimit(1);

        pager.setOnRefreshListener(new PagerRefreshListener(this));

        // The tip is shown only for scrollable pagers; showTipDialog then updates the preference
        // through PrefsStore.dismissOrderPagerTipDialog.
        if (PrefsStore.isNeedShowOrderPagerTipDialog(this) && isAbleScroll) {
            showTipDialog();
        }

    }

    /**
     * Called when a detail response inserted ids. The current index is mapped through the id now
     * at that index: with currentItem 2 and count 5, indexOfId(getId(2)) gives 2. With currentItem
     * 3 and a count of 3, the pager falls back to page 0.
     */
    @Override
    public void onDataChanged() {
        ViewPager actualPager = pager.getRefreshableView();
        int currentItem = actualPager.getCurrentItem();
        int newPosition;
        if (currentItem >= repository.getCount()) {
            newPosition = 0;
        } else {
            String currentOrderNo = repository.getId(currentItem);
            newPosition = repository.indexOfId(currentOrderNo);
        }
        // The adapter is notified before setCurrentItem, so the pager already knows the new count
        // when it moves.
        pagerAdapter.notifyDataSetChanged();

        actualPager.setCurrentItem(newPosition, true);
        repository.refresh();
        repository.notifyChanged();

    }

    /**
     * Finishes the activity when no orders remain. Otherwise it jumps to the removed order's next
     * neighbour, else to its previous one, else to page 0. Example: removing X whose detail names
     * next Y at index 1 selects page 1; a neighbour not in the list gives -1, which is clamped to
     * 0.
     */
    @Override
    public void onOrderRemoved(OrderItem removedItem) {
        Logger.debug(OrderRequestManager.class, "onRepositoryDataDeleted");
        if (repository.getCount() == 0) {
            finish();
        } else {

            pagerAdapter.notifyDataSetChanged();

            int newPosition = 0;
            if ((removedItem != null)  && (removedItem.getDetail() != null)) {
                OrderDetailInfo detailInfo = removedItem.getDetail();
                String next = detailInfo.getNextOrderNo();
                if (!AppUtils.isZero(next)) {
                    newPosition = repository.indexOfId(next);
                } else if (!AppUtils.isZero(detailInfo.getBeforeOrderNo())) {
                    newPosition = repository.indexOfId(detailInfo.getBeforeOrderNo());
                }
            }
            if ((newPosition < 0) || (newPosition >= repository.getCount())) {
                newPosition = 0;
            }

            // Jumps without animation, then refresh and notifyChanged set the flag and notify
            // observers.
            innerPager.setCurrentItem(newPosition, false);
            repository.refresh();
            repository.notifyChanged();
        }
    }

    /**
     * The page count follows the repository, and innerPager is told about each page as it is
     * created and destroyed.
     */
    public class OrderPagerAdapter extends FragmentStatePagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            OrderDetailFragment fragment = OrderDetailFragment.newInstance(orderStatus,
                    orderListPosition, position, orderType, role, shopNo,
                    orderListPosition, searchKey);
            innerPager.addFragment(fragment, position);
            return fragment;
        }

        /**
         * Fragments whose pageIndex is at or beyond the new count get POSITION_NONE and are
         * dropped; the rest keep their place, because the default returns POSITION_UNCHANGED.
         * Example: with a count of 4 after a removal, the page with index 4 is dropped.
         */
        @Override
        public int getItemPosition(Object object) {
            OrderDetailFragment fragment = (OrderDetailFragment) object;
            int index = fragment.pageIndex;
            if (index >= repository.getCount()) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * innerPager forgets the fragment only after the adapter has destroyed it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            innerPager.removeFragment(position);
        }

        @Override
        public int getCount() {

            return repository.getCount();
        }

    }


    /**
     * Full-screen tip overlay sized to the device screen; tapping main_layout dismisses it through
     * DialogDismissListener.
     */
    private void showTipDialog() {
        Dialog dialog = new Dialog(this, R.style.Full_Dialog);
        dialog.setContentView(R.layout.dialog_tip_order_detail_pager);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DeviceInfo.getScreenWidth(this);
        params.height = DeviceInfo.getScreenHeight(this);
        dialog.getWindow().setAttributes(params);
        dialog.findViewById(R.id.main_layout).setOnClickListener(
                new DialogDismissListener(this, dialog));
        dialog.show();
        PrefsStore.dismissOrderPagerTipDialog(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release runs after super.onDestroy; it cancels pending detail requests and makes late
        // callbacks do nothing.
        repository.release();
    }

    public OrderRequestManager getRepository() {
        return repository;
    }
}
