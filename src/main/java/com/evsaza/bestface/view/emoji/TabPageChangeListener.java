/*
 * Keeps the two tab highlights in step with the pager: positions below ceil(count/20) belong to
 * the first tab, later ones below emojiPages.length to the second. It writes pageCursor and the
 * tab backgrounds on SelectEmojiView directly.
 */
package com.evsaza.bestface.view.emoji;

import android.support.v4.view.ViewPager;

import com.evsaza.bestface.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final SelectEmojiView selectEmotionView;

	TabPageChangeListener(SelectEmojiView selectEmotionView) {
		this.selectEmotionView = selectEmotionView;
	}

	@Override
	public void onPageSelected(int position) {
		// Same ceiling as the tab click: with 45 emoji, positions 0 to 2 light the first tab.
		if (position < ((EmojiCatalog.getEmojiCount() + 19) / 20)) {
			// pageCursor records the lit tab, so backgrounds change only when the tab does.
			if (selectEmotionView.pageCursor != 0) {
				selectEmotionView.pageCursor = 0;
				selectEmotionView.firstTab.setBackgroundResource(R.color.title_bar_color);
				selectEmotionView.secondTab.setBackgroundColor(0);
			}
			return;
		}

		// Positions at or past emojiPages.length change nothing.
		if (position < selectEmotionView.emojiPages.length) {
			if (selectEmotionView.pageCursor != 1) {
				selectEmotionView.pageCursor = 1;
				selectEmotionView.firstTab.setBackgroundColor(0);
				selectEmotionView.secondTab.setBackgroundResource(R.color.title_bar_color);
			}
			return;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}
