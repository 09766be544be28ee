/*
 * Click handler that returns the SelectEmojiView pager to page 0, which the page-change listener
 * counts as the first tab.
 */
package com.evsaza.bestface.view.emoji;

import android.view.View;

class FirstPageTabListener implements View.OnClickListener {

	final SelectEmojiView selectEmotionView;

	FirstPageTabListener(SelectEmojiView selectEmotionView) {
		super();
		this.selectEmotionView = selectEmotionView;
	}

	@Override
	public void onClick(View v) {
		selectEmotionView.viewPager.setCurrentItem(0);
	}
}
