/*
 * Builds a paged strip of quick-action tiles. Construction inflates the layout, fills one
 * QuickTilesPage with eight tiles, and passes this view to a QuickPagesAdapter that backs the
 * ViewPager. The CirclePageIndicator is bound to that pager and forwards page-change callbacks
 * back here. Only the scroll state is kept from those callbacks, so callers can ask isDragging().
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsaza.bestface.R;

public class ShualianQuickPages extends RelativeLayout implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private QuickPagesAdapter adapter;
	QuickTilesPage quickTilesPage;

	public ShualianQuickPages(Context context) {
		super(context);
		init();
	}

	public ShualianQuickPages(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShualianQuickPages(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor funnels here. The layout is inflated with this view as its parent, so
	 * findViewById can then locate the pager and indicator inside it.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.shualian_quick_pages_layout, this);
		viewPager = (ViewPager) findViewById(R.id.quick_tiles_pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.page_indicator);
		quickTilesPage = new QuickTilesPage(getContext());
		quickTilesPage.addTile(new TileData(R.drawable.icon_cardcase, "名片夹",
				TileType.TYPE_CARDCASE));
		quickTilesPage.addTile(new TileData(R.drawable.icon_validate, "实名认证",
				TileType.TYPE_CERTIFY));
		quickTilesPage.addTile(new TileData(R.drawable.icon_asset, "资产",
				TileType.TYPE_WALLET));
		quickTilesPage.addTile(new TileData(R.drawable.icon_worth, "颜值",
				TileType.TYPE_FACE_VALUE));
		quickTilesPage.addTile(new TileData(R.drawable.icon_worth_plan, "百变颜值",
				TileType.TYPE_FACE_VALUE_FINANCE));
		quickTilesPage.addTile(new TileData(R.drawable.icon_worth_shop, "颜值商城",
				TileType.TYPE_FACE_VALUE_MALL));
		quickTilesPage.addTile(new TileData(R.drawable.icon_my_favorite, "收藏",
				TileType.TYPE_FAVORITE));
		quickTilesPage.addTile(new TileData(R.drawable.icon_my_buyer, "我是买家",
				TileType.TYPE_BUYER));
		// The adapter is set on the pager before the indicator is bound to it. The indicator's
		// visibility is decided only once, here, from the adapter's count at construction.
		adapter = new QuickPagesAdapter(
				this);
		viewPager.setAdapter(adapter);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setReturnedOnPageChangeListener(this);
		// Only show the indicator when there is more than one page
		pageIndicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE
				: View.GONE);
	}
	
	/**
	 * Last scroll state reported by the pager through the indicator. It starts at 0,
	 * ViewPager.SCROLL_STATE_IDLE, so isDragging() returns false until a drag begins.
	 */
	private int scrollState;

	public boolean isDragging() {
		return scrollState == ViewPager.SCROLL_STATE_DRAGGING;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Each state change overwrites the previous one, so isDragging() reflects only the most
		// recent report.
		scrollState = arg0;
	}

}
