/*
 * Shows function tiles on a ViewPager of at most two grid pages, with a page indicator. Tiles fill
 * the first page up to eight. Later tiles go to a second page, created on the first overflow; from
 * then on the adapter reports two pages and the indicator becomes visible. The tile listener is
 * kept in a field so that a page created later receives it too.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsaza.bestface.R;

public class FunctionTilesGridViews extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /** 页码指示器 */
    private CirclePageIndicator indicator;

    private ViewPager pager;

    private FunctionTilesPagerAdapter pagerAdapter;

    private FunctionTileGrid firstPage;

    private FunctionTileGrid secondPage;

    private int scrollState;

    private FunctionTileGrid.FunctionTileListener tileEventListener;

    public FunctionTilesGridViews(Context context) {
        super(context);
        initView();
    }

    public FunctionTilesGridViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FunctionTilesGridViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_quick_tiles, this);
        pager = (ViewPager) findViewById(R.id.quickTilesViewPager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        firstPage = new FunctionTileGrid(getContext());
        pagerAdapter = new FunctionTilesPagerAdapter();
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        indicator.setReturnedOnPageChangeListener(this);
        // With only the first page, the indicator is hidden.
        indicator.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
    }

    public void addFunctionTile(FunctionTileView.FunctionTile tile) {
        // The first page takes tiles while it holds fewer than eight; the ninth tile creates the
        // second page and goes there.
        if (firstPage.getFuntionTileListSize() < 8) {
            firstPage.addTile(tile);
        } else {
            if (secondPage == null) {
                secondPage = new FunctionTileGrid(getContext());
                // secondPage starts with the listener current at its creation, and later changes
                // reach it through setOnFunctionTileEventListener.
                secondPage.setOnFunctionTileEventListener(tileEventListener);
                pagerAdapter.notifyDataSetChanged(); // 添加一页，新增一个Indicator
                indicator.setVisibility(pagerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
            }
            secondPage.addTile(tile);
        }
    }

    public void setOnFunctionTileEventListener(FunctionTileGrid.FunctionTileListener tileEventListener) {
        this.tileEventListener = tileEventListener;
        firstPage.setOnFunctionTileEventListener(tileEventListener);
        if (secondPage != null) {
            secondPage.setOnFunctionTileEventListener(tileEventListener);
        }
    }

    /**
     * Serves the two page views directly; each page view is also its own key, which
     * isViewFromObject compares by identity.
     */
    class FunctionTilesPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count depends on whether the second page exists, so notifyDataSetChanged has to
            // follow its creation.
            return null == secondPage ? 1 : 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(position == 0 ? firstPage : secondPage);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(position == 0 ? firstPage : secondPage, 0);
            return position == 0 ? firstPage : secondPage;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int arg0) {}
}
