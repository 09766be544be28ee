package com.evsaza.bestface;

import com.evsaza.bestface.support.recycler.BaseItemDecoration;
import com.evsaza.bestface.support.recycler.DecorationFlags;

/**
 * Divider lines of the two-column marketing grid: every cell gets a bottom line, and the left
 * column also a right line between the two columns.
 */
class MarketingPromotionLayoutFlags extends BaseItemDecoration {

	final MarketingPromotionActivity activity;

	MarketingPromotionLayoutFlags(MarketingPromotionActivity activity, int color, int thickness) {
		super(color, thickness);
		this.activity = activity;
	}

	@Override
	public void setupFlags(DecorationFlags flags, int position, int viewType) {
		if (position % 2 == 0) {
			flags.setFlags(DecorationFlags.RIGHT | DecorationFlags.BOTTOM);
		} else {
			flags.setFlags(DecorationFlags.BOTTOM);
		}
	}
}
