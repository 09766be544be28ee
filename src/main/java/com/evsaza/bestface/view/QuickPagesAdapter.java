package com.evsaza.bestface.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pages of a ShualianQuickPages; all of its tiles are on its one QuickTilesPage.
 */
class QuickPagesAdapter extends PagerAdapter {

	final ShualianQuickPages owner;

	QuickPagesAdapter(ShualianQuickPages owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(owner.quickTilesPage, 0);
		return owner.quickTilesPage;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
